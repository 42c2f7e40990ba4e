/*
 * Stand-in for EasyPermissions (pub.devrel:easypermissions): a small working replacement on the
 * support library, written for this app; not the library's code.
 */
package pub.devrel.easypermissions;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.util.Arrays;

/**
 * A permission request from a support Fragment: the permissions, the request code and the
 * rationale text shown before asking again. Made with {@link Builder}, carried out by
 * {@link EasyPermissions#requestPermissions(PermissionRequest)}.
 */
public final class PermissionRequest {

    private final Fragment fragment;
    private final int requestCode;
    private final String[] perms;
    private final String rationale;

    private PermissionRequest(Fragment fragment, int requestCode, String[] perms, String rationale) {
        this.fragment = fragment;
        this.requestCode = requestCode;
        this.perms = perms.clone();
        this.rationale = rationale;
    }

    Fragment getFragment() {
        return fragment;
    }

    int getRequestCode() {
        return requestCode;
    }

    String[] getPerms() {
        return perms.clone();
    }

    String getRationale() {
        return rationale;
    }

    @Override
    public String toString() {
        return "PermissionRequest{requestCode=" + requestCode + ", perms=" + Arrays.toString(perms)
                + ", rationale=" + rationale + "}";
    }

    public static final class Builder {
        private final Fragment fragment;
        private final int requestCode;
        private final String[] perms;
        private String rationale;

        public Builder(@NonNull Fragment fragment, int requestCode, @NonNull String... perms) {
            this.fragment = fragment;
            this.requestCode = requestCode;
            this.perms = perms;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(fragment, requestCode, perms, rationale);
        }
    }
}
