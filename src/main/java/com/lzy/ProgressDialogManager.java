/*
 * Wraps one of three progress dialog libraries behind show and dismiss. The constructor probes
 * MProgressDialog, then KProgressHUD, then SVProgressHUD by class name. For each class it finds,
 * it builds a dialog into the same field, so the last one built replaces the earlier ones. show
 * and dismiss check the classes in the reverse order, SVProgressHUD first, so the cast always
 * matches the stored object. If no class is found, both calls do nothing.
 */
package com.lzy;

import android.app.Activity;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.maning.mndialoglibrary.MProgressDialog;

public class ProgressDialogManager {
    private Class<?> mMProgressDialogCls;
    private Class<?> mKProgressHUDCls;
    private Class<?> mSVProgressHUDCls;

    /**
     * Holds the dialog built last; it is typed Object because its class depends on which probes
     * succeed.
     */
    private Object mProgressDialog;

    public ProgressDialogManager(Activity activity) {
        initDialog(activity);
    }

    private void initDialog(Activity activity) {
        try {
            mMProgressDialogCls = Class.forName("com.maning.mndialoglibrary.MProgressDialog");
            if (mMProgressDialogCls != null) {
                mProgressDialog = new MProgressDialog.Builder(activity)
                        .setCancelable(true)
                        .isCanceledOnTouchOutside(false)
                        .setDimAmount(0.5f)
                        .build();
            }
        } catch (ClassNotFoundException e) {
        }
        // Runs even when the previous probe succeeded, and replaces the MProgressDialog.
        try {
            mKProgressHUDCls = Class.forName("com.kaopiz.kprogresshud.KProgressHUD");
            if (mKProgressHUDCls != null) {
                mProgressDialog = KProgressHUD.create(activity)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)//HUD菊花转动效果
                        .setLabel("加载中...")//HUD中显示文本
                        .setCancellable(true)//是否开启返回键取消
                        .setDimAmount(0.5f);//背景蒙层透明度
            }
        } catch (ClassNotFoundException e) {
        }
        // Tried last, so when this class is found it takes precedence over both earlier dialogs.
        try {
            mSVProgressHUDCls = Class.forName("com.bigkoo.svprogresshud.SVProgressHUD");
            if (mSVProgressHUDCls != null) {
                mProgressDialog = new SVProgressHUD(activity);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * The check order must mirror initDialog in reverse, or the cast would not match the object
     * stored in mProgressDialog.
     */
    public void show() {
        if (mSVProgressHUDCls != null) {
            ((SVProgressHUD) mProgressDialog).showWithStatus("加载中...");
        } else if (mKProgressHUDCls != null) {
            ((KProgressHUD) mProgressDialog).show();
        } else if (mMProgressDialogCls != null) {
            ((MProgressDialog) mProgressDialog).show();
        }
    }

    /**
     * Uses the same priority as show; SVProgressHUD closes through dismissImmediately.
     */
    public void dismiss() {
        if (mSVProgressHUDCls != null) {
            ((SVProgressHUD) mProgressDialog).dismissImmediately();
        } else if (mKProgressHUDCls != null) {
            ((KProgressHUD) mProgressDialog).dismiss();
        } else if (mMProgressDialogCls != null) {
            ((MProgressDialog) mProgressDialog).dismiss();
        }
    }
}
