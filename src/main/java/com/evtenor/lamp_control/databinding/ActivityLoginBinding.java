/*
 * Binds the login screen's layout to typed fields. inflate builds the view tree from
 * activity_login and hands its root to bind. bind looks up eighteen child views by id in a fixed
 * order and passes them, with the root, to the private constructor. A caller can also call bind
 * directly on a tree it inflated itself, provided the root is a NestedScrollView and every id is
 * present. Once built, the instance only holds the views it found, and getRoot returns the scroll
 * view.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.santalu.maskedittext.MaskEditText;

/**
 * Every public field is final and set once by the constructor, so a binding keeps the views found
 * at bind time even if the tree changes later; seeing a changed layout needs a new bind call.
 */
public final class ActivityLoginBinding implements ViewBinding {
    /**
     * The top-level view of the inflated layout; bind casts the root to this type, so the layout's
     * root must be a NestedScrollView or a ClassCastException follows.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final Button btLogin;

    @NonNull
    public final CheckBox loginCheck;

    @NonNull
    public final TextView loginDeal;

    /**
     * Both divider fields are typed as plain View, so any view class in the layout satisfies these
     * two lookups.
     */
    @NonNull
    public final View loginDivider;

    @NonNull
    public final View loginDivider2;

    @NonNull
    public final EditText loginEmail;

    @NonNull
    public final ImageView loginEye;

    @NonNull
    public final TextView loginForget;

    @NonNull
    public final TextView loginHint;

    @NonNull
    public final ImageView loginIcon;

    @NonNull
    public final ImageView loginIcon2;

    @NonNull
    public final ImageView loginLogo;

    /**
     * Typed as the MaskEditText class from the santalu library; the view with id login_phone must
     * be that class or a subclass, or the assignment in bind fails with a ClassCastException.
     */
    @NonNull
    public final MaskEditText loginPhone;

    @NonNull
    public final EditText loginPwd;

    @NonNull
    public final TextView loginRegister;

    @NonNull
    public final TextView loginSecret;

    @NonNull
    public final TextView loginSwitch;

    @NonNull
    public final ImageView loginWechat;

    /**
     * Private, so instances come only from bind, which has already checked every argument for null
     * before calling it.
     */
    private ActivityLoginBinding(@NonNull NestedScrollView rootView, @NonNull Button btLogin,
            @NonNull CheckBox loginCheck, @NonNull TextView loginDeal,
            @NonNull View loginDivider, @NonNull View loginDivider2, @NonNull EditText loginEmail,
            @NonNull ImageView loginEye, @NonNull TextView loginForget, @NonNull TextView loginHint,
            @NonNull ImageView loginIcon, @NonNull ImageView loginIcon2,
            @NonNull ImageView loginLogo, @NonNull MaskEditText loginPhone,
            @NonNull EditText loginPwd, @NonNull TextView loginRegister,
            @NonNull TextView loginSecret, @NonNull TextView loginSwitch,
            @NonNull ImageView loginWechat) {
        this.rootView = rootView;
        this.btLogin = btLogin;
        this.loginCheck = loginCheck;
        this.loginDeal = loginDeal;
        this.loginDivider = loginDivider;
        this.loginDivider2 = loginDivider2;
        this.loginEmail = loginEmail;
        this.loginEye = loginEye;
        this.loginForget = loginForget;
        this.loginHint = loginHint;
        this.loginIcon = loginIcon;
        this.loginIcon2 = loginIcon2;
        this.loginLogo = loginLogo;
        this.loginPhone = loginPhone;
        this.loginPwd = loginPwd;
        this.loginRegister = loginRegister;
        this.loginSecret = loginSecret;
        this.loginSwitch = loginSwitch;
        this.loginWechat = loginWechat;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Short form with no parent: the root gets no layout params from a parent and is not attached
     * to anything.
     */
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root's layout params are built from it, while false keeps
        // the inflater from attaching; attaching happens below only when asked.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it; the
        // one-argument inflate always passes false.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching, so the lookups see the same subtree either way.
        return bind(root);
    }

    /**
     * Works on any tree that is already inflated and throws rather than returning a binding with
     * some views missing.
     */
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error message.
        int id;
        // Each lookup sets id before searching, so after a break id holds the one that failed.
        // Checks run in field order and the first absence wins: with login_check and login_phone
        // both absent, the message names login_check and login_phone is never searched.
        missingId: {
            id = R.id.bt_login;
            Button btLogin = ViewBindings.findChildViewById(rootView, id);
            if (btLogin == null) {
                break missingId;
            }

            id = R.id.login_check;
            CheckBox loginCheck = ViewBindings.findChildViewById(rootView, id);
            if (loginCheck == null) {
                break missingId;
            }

            id = R.id.login_deal;
            TextView loginDeal = ViewBindings.findChildViewById(rootView, id);
            if (loginDeal == null) {
                break missingId;
            }

            id = R.id.login_divider;
            View loginDivider = ViewBindings.findChildViewById(rootView, id);
            if (loginDivider == null) {
                break missingId;
            }

            id = R.id.login_divider2;
            View loginDivider2 = ViewBindings.findChildViewById(rootView, id);
            if (loginDivider2 == null) {
                break missingId;
            }

            id = R.id.login_email;
            EditText loginEmail = ViewBindings.findChildViewById(rootView, id);
            if (loginEmail == null) {
                break missingId;
            }

            id = R.id.login_eye;
            ImageView loginEye = ViewBindings.findChildViewById(rootView, id);
            if (loginEye == null) {
                break missingId;
            }

            id = R.id.login_forget;
            TextView loginForget = ViewBindings.findChildViewById(rootView, id);
            if (loginForget == null) {
                break missingId;
            }

            id = R.id.login_hint;
            TextView loginHint = ViewBindings.findChildViewById(rootView, id);
            if (loginHint == null) {
                break missingId;
            }

            id = R.id.login_icon;
            ImageView loginIcon = ViewBindings.findChildViewById(rootView, id);
            if (loginIcon == null) {
                break missingId;
            }

            id = R.id.login_icon2;
            ImageView loginIcon2 = ViewBindings.findChildViewById(rootView, id);
            if (loginIcon2 == null) {
                break missingId;
            }

            id = R.id.login_logo;
            ImageView loginLogo = ViewBindings.findChildViewById(rootView, id);
            if (loginLogo == null) {
                break missingId;
            }

            id = R.id.login_phone;
            MaskEditText loginPhone = ViewBindings.findChildViewById(rootView, id);
            if (loginPhone == null) {
                break missingId;
            }

            id = R.id.login_pwd;
            EditText loginPwd = ViewBindings.findChildViewById(rootView, id);
            if (loginPwd == null) {
                break missingId;
            }

            id = R.id.login_register;
            TextView loginRegister = ViewBindings.findChildViewById(rootView, id);
            if (loginRegister == null) {
                break missingId;
            }

            id = R.id.login_secret;
            TextView loginSecret = ViewBindings.findChildViewById(rootView, id);
            if (loginSecret == null) {
                break missingId;
            }

            id = R.id.login_switch;
            TextView loginSwitch = ViewBindings.findChildViewById(rootView, id);
            if (loginSwitch == null) {
                break missingId;
            }

            id = R.id.login_wechat;
            ImageView loginWechat = ViewBindings.findChildViewById(rootView, id);
            if (loginWechat == null) {
                break missingId;
            }

            // Reached only when all eighteen lookups succeed; the root cast here is the last thing
            // that can still fail.
            return new ActivityLoginBinding((NestedScrollView) rootView, btLogin, loginCheck,
                    loginDeal, loginDivider, loginDivider2, loginEmail, loginEye, loginForget,
                    loginHint, loginIcon, loginIcon2, loginLogo, loginPhone, loginPwd, loginRegister,
                    loginSecret, loginSwitch, loginWechat);
        }
        // getResourceName turns the numeric id into its full package:type/name form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException carrying the resource name after a
        // fixed prefix, so the failure surfaces at bind time rather than at first use of a field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
