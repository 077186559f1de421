/*
 * Lists the app's signing certificates; any failure is printed and returns what was gathered so
 * far, possibly nothing.
 */
package com.github.javiersantos.piracychecker.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/** Part of the licence-check stand-in: the app's signing certificates, each as Base64 of its SHA-1. */
public class LibraryUtilsKt {
    public static List<String> d(Context context) {
        List<String> result = new ArrayList<>();
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null) {
                for (Signature signature : signatures) {
                    MessageDigest digest = MessageDigest.getInstance("SHA-1");
                    result.add(Base64.encodeToString(digest.digest(signature.toByteArray()), Base64.NO_WRAP));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
