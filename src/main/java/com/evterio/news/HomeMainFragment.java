package com.evterio.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evterio.base.arouter.Router;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.page.search.SearchActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HomeMainFragment extends BasePageFragment {
    private HomeFragment homeFragment;
    private ImageView brokeNews;

    private LinearLayout topLayout;
    private RelativeLayout searchLayout;
    private ImageView home_logo;

    public static HomeMainFragment newInstance(String menuId){
        HomeMainFragment homeFragment = new HomeMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("menuId", menuId);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     * <p>
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_fragment_homemain_layout,container,false);
        initViews(view);
        if (getChildFragmentManager().findFragmentById(R.id.contentView) instanceof HomeFragment) {
            homeFragment = (HomeFragment) getChildFragmentManager().findFragmentById(R.id.contentView);
        } else {
            homeFragment = HomeFragment.newInstance(getArguments() != null ?  getArguments().getString("menuId") : "");
            getChildFragmentManager().beginTransaction().add(R.id.contentView,homeFragment).commitAllowingStateLoss();
        }
        return view;
    }

    private void initViews(View view){
        topLayout = view.findViewById(R.id.topLayout);
        StatusBarUtil.setPaddingSmart(getActivity(), topLayout);
        searchLayout = view.findViewById(R.id.search_layout);
        brokeNews = view.findViewById(R.id.brokeNews);
        home_logo = view.findViewById(R.id.home_logo);
        LinearLayout linearLayout = view.findViewById(R.id.topLayout);
        linearLayout.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SearchActivity.launch(v.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        brokeNews.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("WORD_TYPE","报料");
                Router.startActivity("/ugc/UgcCommonActivity",bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        String url = SpManager.getInstance().get("TOP_LOGO","1");
        if(!TextUtils.isEmpty(url)){
            ImageBinder.bindToImageViewWH(home_logo, url, new ImageBinder.UpdateImageViewWH() {
                @Override
                public void updateSuccessWH(int width, int height,int offortGifRepeatCount) {
                    ViewGroup.LayoutParams params = home_logo.getLayoutParams();
                    params.height = DPUtils.dp2px(34);
                    double degree = width * 1.0 / height;
                    params.width = (int) (degree * params.height);
                    if(UrlUtils.isGif(url)){
                        ImageBinder.bindGifFromNet(home_logo, url, R.drawable.default_img);
                    }else{
                        ImageBinder.bind(home_logo, url, R.drawable.default_img);
                    }
                }
            });
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPageShow() {
       super.onPageShow();
       homeFragment.onPageShow();
    }
}
