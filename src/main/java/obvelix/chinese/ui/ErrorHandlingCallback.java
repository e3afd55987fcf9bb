/*
 * Web response handler that hides the load indicator on completion unless told not to, then routes
 * the outcome. Results go to onWebRequestSuccessfullyComplete, BackendExceptions go to
 * onWebRequestFailed, and other exceptions go to handleException. Subclasses override the first
 * two hooks. By default failures end in the container's error handler, which is given the list of
 * expected error codes.
 */
package obvelix.chinese.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import obvelix.chinese.comm.BackendException;
import obvelix.chinese.interfaces.IWebResponseHandler;
import obvelix.chinese.logic.Container;

/**
 * Wraps the ErrorHandler class for use in callbacks. Hides the Load Indicator upon completion.
 */
public class ErrorHandlingCallback<T> implements IWebResponseHandler<T> {

    private Context _uiContext;
    private boolean _dontHide;
    /**
     * Starts empty; the varargs constructor replaces it and setAcceptedErrorCodes appends to it.
     */
    ArrayList<Integer> _expectedErrorCodes = new ArrayList<>();

    public ErrorHandlingCallback(Context uiContext) {
        _uiContext = uiContext;
    }

    public ErrorHandlingCallback(Context uiContext, boolean dontHideLoadIndicatorOnComplete) {
        _uiContext = uiContext;
        _dontHide = dontHideLoadIndicatorOnComplete;
    }

    public ErrorHandlingCallback(Context uiContext, boolean dontHideLoadIndicatorOnComplete, Integer... expectedErrorCodes) {
        _uiContext = uiContext;
        _dontHide = dontHideLoadIndicatorOnComplete;
        _expectedErrorCodes = new ArrayList<Integer>();
        _expectedErrorCodes.addAll(Arrays.asList(expectedErrorCodes));
    }

    @Override
    public void onWebRequestComplete(T result, Exception exception)
    {
        // Hiding happens before the result is dispatched, so an indicator that a success hook
        // shows again is not removed here.
        if (!_dontHide) {
            LoadIndicator.hideAll();
        }
        if (exception != null) {
            if (exception instanceof BackendException) {
                onWebRequestFailed((BackendException) exception);
            } else {
                handleException(exception);
            }
        } else {
            onWebRequestSuccessfullyComplete(result);
        }
    }

    public void onWebRequestSuccessfullyComplete(T result)
    {
        // Override to add behaviour.
    }

    public void onWebRequestFailed(BackendException exception)
    {
        // displays and logs any non caught error types. Override to change behaviour for specific BackendException errors.
        handleException(exception);
    }

    public void handleException(Exception exception)
    {
        // Hides the indicator even when _dontHide is set, so any error clears it.
        LoadIndicator.hideAll();
        Container.ErrorHandler.showAndLogError(_uiContext, exception, _expectedErrorCodes);
    }

    /**
     * These codes are added to any codes given in the constructor; they do not replace them.
     */
    public void setAcceptedErrorCodes(int... errorCodes) {
        for(int code : errorCodes) {
            _expectedErrorCodes.add(new Integer(code));
        }
    }
}
