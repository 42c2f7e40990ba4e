/*
 * Shows the settings screen: it reads the stored title font size to label the font row, refreshes
 * the cache-size label on every resume, and sends taps on the three rows through a single onClick.
 * The cache row asks for confirmation before clearing. The font row opens a four-choice bottom
 * menu whose choices apply the size through RippleApi, store it under the key initView reads and
 * relabel the row. The about row opens AboutUsActivity. Views are bound in initView before
 * addListener attaches this fragment as their click listener, so that order must hold.
 */
package com.evterio.usercenter.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.usercenter.R;
import com.evterio.usercenter.aboutUs.AboutUsActivity;
import com.evterio.usercenter.utils.FileCacheUtils;

public class SettingFragment extends Fragment implements View.OnClickListener {

    /**
     * Bound in initView; onClick tells the rows apart by view id, not by these references.
     */
    private LinearLayout clearLayout, fontLayout, aboutusLayout;
    private TextView cacheSize,fontSize;
    /**
     * Kept as a field so the menu's own item listeners can dismiss it; it is assigned when
     * create() returns, before show(), so it is set by the time any item is tapped.
     */
    private BottomMenuDialog bottomMenu;
    /**
     * The four selectable title font sizes; getTextWithSize maps each back to its label, and
     * FONT_MIDDLE is also the default when nothing is stored.
     */
    private static final int FONT_SMALLEST = 15;
    private static final int FONT_MIDDLE = 17;
    private static final int FONT_BIT = 19;
    private static final int FONT_BIGIST = 21;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_fragment_settings_layout, container, false);
        // initView must run first, because addListener dereferences the row fields it assigns.
        initView(view);
        addListener();
        return view;
    }

    private void addListener() {
        clearLayout.setOnClickListener(this);
        fontLayout.setOnClickListener(this);
        aboutusLayout.setOnClickListener(this);
    }

    private void initView(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        TextView textView = view.findViewById(R.id.title);
        textView.setText("系统设置");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        clearLayout = view.findViewById(R.id.clearLayout);
        fontLayout = view.findViewById(R.id.fontLayout);
        aboutusLayout = view.findViewById(R.id.aboutusLayout);
        cacheSize = view.findViewById(R.id.cacheSize);
        fontSize = view.findViewById(R.id.fontSize);
        //从缓存去读取字体信息
        int fontSizeInt = SpManager.getInstance().get("TITLE_FONT_SIZE_KEY", FONT_MIDDLE);
        // A stored value outside the four constants still shows the middle label, since
        // getTextWithSize falls back to it.
        fontSize.setText(getTextWithSize(fontSizeInt));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on each resume, so the label reflects files written while another screen,
        // such as About Us, was in front.
        getCurrentCacheSize();
    }

    private void getCurrentCacheSize() {
        try {
            String width = FileCacheUtils.getTotalCacheSize(getContext());
            cacheSize.setText(width);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.clearLayout) {
            CommonDialog dialog = new CommonDialog(getContext());
            dialog.setLeftButtonText("确定");
            dialog.setRightButtonText("取消");
            dialog.setMessage("确定要清除所有缓存嘛?");
            dialog.setLeftButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileCacheUtils.clearAllCache(getContext());
                    dialog.dismiss();
                    // The label is blanked rather than recomputed; the next onResume fills it in
                    // again.
                    cacheSize.setText("");
                }
            });
            dialog.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (id == R.id.fontLayout) {
            // A fresh menu is built on every tap, replacing the previous reference.
            bottomMenu = new BottomMenuDialog.Builder(getActivity())
                    .setTitle("设置字体大小")
                    .addMenu("小", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bottomMenu.dismiss();
                            // Every item follows the same order: close the menu, apply the size,
                            // store it under the key initView reads, then relabel the row.
                            RippleApi.getInstance().setCurrentFontSize(FONT_SMALLEST);
                            SpManager.getInstance().setCommit("TITLE_FONT_SIZE_KEY",FONT_SMALLEST);
                            fontSize.setText(getTextWithSize(FONT_SMALLEST));
                        }
                    })
                    .addMenu("中", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bottomMenu.dismiss();
                            RippleApi.getInstance().setCurrentFontSize(FONT_MIDDLE);
                            SpManager.getInstance().setCommit("TITLE_FONT_SIZE_KEY",FONT_MIDDLE);
                            fontSize.setText(getTextWithSize(FONT_MIDDLE));
                        }
                    }).addMenu("大", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bottomMenu.dismiss();
                            RippleApi.getInstance().setCurrentFontSize(FONT_BIT);
                            SpManager.getInstance().setCommit("TITLE_FONT_SIZE_KEY",FONT_BIT);
                            fontSize.setText(getTextWithSize(FONT_BIT));
                        }
                    })
                    .addMenu("特大", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bottomMenu.dismiss();
                            RippleApi.getInstance().setCurrentFontSize(FONT_BIGIST);
                            SpManager.getInstance().setCommit("TITLE_FONT_SIZE_KEY",FONT_BIGIST);
                            fontSize.setText(getTextWithSize(FONT_BIGIST));
                        }
                    })
                    .create();
            bottomMenu.show();
        } else if (id == R.id.aboutusLayout) {
            AboutUsActivity.launch(getActivity());
        }
    }
    /**
     * Maps a size back to its menu label by exact match: 15 gives 小, 19 gives 大, 21 gives 特大, and
     * anything else, such as 17 or an unexpected stored 16, falls through to the default 中.
     */
    private String getTextWithSize(int size) {
        String text = "中";
        if (size == FONT_SMALLEST) {
            text = "小";
        }else if(size == FONT_BIT){
            text = "大";
        }else if(size == FONT_BIGIST){
            text = "特大";
        }
        return text;
    }

}
