package com.quaronix.gbb;

/**
 * 登录后的主界面(需求 / 发现服务方 / 个人中心), 即 CopyOfMainMenuActivityRadioBtnNew
 */
public class MainActivity extends CopyOfMainMenuActivityRadioBtnNew {
}
