// Stand-in for Umeng's social service type (no social service here); the app only declares a field of it.
package com.umeng.analytics.social;

public interface UMSocialService {
}
