/*
 * Binds each of six menu entries to three Android resource ids: a view id, a label string and a
 * drawable. The getters read these back unchanged.
 */
package com.telvaria.goldspot.android.model;

import com.telvaria.goldspot.android.R;

public enum RightMenu {
    NEW_ACCOUNT(R.id.newAccountBtn, R.string.lbl_newaccount, R.drawable.ic_v_user_plus),
    INTERNET(R.id.internetBtn, R.string.lbl_go_to_web, R.drawable.ic_nav_r_link),
    EDIT(R.id.editBtn, R.string.lbl_edit, R.drawable.ic_nav_r_edit),
    CORRECT(R.id.correctBtn, R.string.lbl_correct, R.drawable.ic_v_checked_right),
    FACEBOOK(R.id.facebookBtn, R.string.lbl_facebook, R.drawable.ic_nav_r_fb),
    CALL(R.id.callBtn, R.string.lbl_call, R.drawable.ic_v_call);

    /**
     * Despite its name, iconId receives the R.id view id, while the drawable id is stored in icon.
     * Use getIcon() for the image.
     */
    private int iconId;
    private int stringId;
    private int icon;

    private RightMenu(int iconId, int stringId, int icon){
        this.iconId = iconId;
        this.stringId = stringId;
        this.icon = icon;
    }

    public int getIconId() {
        return iconId;
    }

    public int getStringId() {
        return stringId;
    }

    public int getIcon() {
        return icon;
    }
}
