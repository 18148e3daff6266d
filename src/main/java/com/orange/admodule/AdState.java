package com.orange.admodule;

public enum AdState {
    /**
     * Ad lifecycle states; AdManager skips reloads while an ad is DISPLAYING.
     */
    LOADING,              // 开始加载

    LOAD_SUCCESS,         // 已加载，并等待调用

    LOAD_FAILD,           // 加载失败

    DISPLAYING,           // 正在展示

    CLOSED,  // 关闭
}
