/*
 * Recognises a few network failures and shows a localised dialog for them instead of a generic
 * error. isKnown decides and show displays; both test exact classes with getClass, so subclasses
 * of the listed types don't match.
 */
package obvelix.chinese.errorhandling;

import android.content.Context;

import com.syrano.android.comm.NetworkUnavailableException;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Arrays;

import obvelix.chinese.R;
import obvelix.chinese.logic.Container;

/**
 * Handles exceptions we know about and have an alternative way of showing
 */
public class KnownErrorHandler {

    private Class[] _known = new Class[]{
            NetworkUnavailableException.class,
            UnknownHostException.class,
    };

    public boolean isKnown(Throwable ex) {
        boolean isKnown = Arrays.asList(_known).contains(ex.getClass());
        if (!isKnown) {
            // Only an exact IOException whose message is SERVICE_NOT_AVAILABLE counts; other
            // IOExceptions stay unknown.
            if (ex.getClass().equals(IOException.class) && "SERVICE_NOT_AVAILABLE".equals(ex.getMessage())) {
                isKnown = true;
            } else {
                isKnown = false;
            }
        }

        return isKnown;
    }

    public void show(Context context, Throwable ex) {
        Class c = ex.getClass();
        // Both listed classes share the no-internet title and text.
        if (Arrays.asList(_known).contains(c)) {
            String errorText = context.getResources().getString(R.string.err_no_internet);
            String titleText = context.getResources().getString(R.string.err_no_internet_title);
            Container.Dialog.showOkMessage(context, titleText, errorText);
        } else if (ex.getClass().equals(IOException.class)) {
            if ("SERVICE_NOT_AVAILABLE".equals(ex.getMessage())) {
                String titleText = context.getResources().getString(R.string.err_gcm_reg_failed);
                String errorText = context.getResources().getString(R.string.err_please_check_internet);
                Container.Dialog.showOkMessage(context, titleText, errorText);
            }
        }
    }
}
