// Stand-in for Unity Ads 3's IUnityServicesListener: told when init fails.
package com.unity3d.services;

public interface IUnityServicesListener {
    void onUnityServicesError(UnityServices.UnityServicesError error, String message);
}
