// Stand-in for an obfuscated Play-services internal class: not a stable API and not served; only its log tag is used.
package com.google.android.gms.internal;

public class zzs {
    public static String TAG = "zzs";
}
