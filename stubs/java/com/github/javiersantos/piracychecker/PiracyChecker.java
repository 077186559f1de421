package com.github.javiersantos.piracychecker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.github.javiersantos.piracychecker.enums.Display;
import com.github.javiersantos.piracychecker.enums.InstallerID;

/**
 * Stand-in for the licence-check library, which no registry here serves. It stands for a licence
 * server and so always refuses: y() stores the refused result and shows the refusal as p() asked.
 * Only the calls the app makes exist, in the form it makes them.
 */
public class PiracyChecker {
    private final Context context;
    private String licenseKey;
    private Display display;
    private InstallerID[] installers;
    private String prefsName, prefKey;

    public PiracyChecker(Context context) {
        this.context = context;
    }

    /** The licence key to check with; the answer is a refusal whatever it holds. */
    public PiracyChecker r(String licenseKey) {
        this.licenseKey = licenseKey;
        return this;
    }

    /** Second link of the app's chain; it changes nothing here, where every check is refused. */
    public PiracyChecker t() {
        return this;
    }

    public PiracyChecker p(Display display) {
        this.display = display;
        return this;
    }

    /** The stores the app may have been installed from. */
    public PiracyChecker s(InstallerID... installers) {
        this.installers = installers;
        return this;
    }

    /** Where y() stores the result: the preferences file and the key of its boolean. */
    public PiracyChecker w(String prefsName, String prefKey) {
        this.prefsName = prefsName;
        this.prefKey = prefKey;
        return this;
    }

    /** Runs the check: the licence is refused. */
    public void y() {
        if (prefsName != null) {
            context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(prefKey, false).apply();
        }
        if (display == Display.DIALOG && context instanceof Activity) {
            final Activity activity = (Activity) context;
            new AlertDialog.Builder(activity)
                    .setTitle("Licence not valid")
                    .setMessage("This copy of the app could not be licensed.")
                    .setCancelable(false)
                    .setPositiveButton("Close", (dialog, which) -> activity.finish())
                    .show();
        }
    }
}
