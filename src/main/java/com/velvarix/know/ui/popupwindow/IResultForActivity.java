package com.velvarix.know.ui.popupwindow;

import android.content.Intent;

/**
 * 从其他Activity窗口关闭时的回调响应
 */

public interface IResultForActivity {

    /**
     * 从其他Activity关闭时通知接口
     * 对应Activity的onActivityResult相关的接口回调
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
