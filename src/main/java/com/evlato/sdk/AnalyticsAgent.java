/*
 * Turns each analytics call into a dispatch to EventReporter. The varargs are copied into a
 * LinkedList, and the numbered methods each pass it on with their own fixed event number, without
 * checking the arguments. customizeEvent and adCustomizeEvent report custom events instead, and
 * the two page methods go straight to EventReporter's page tracking.
 */
package com.evlato.sdk;

import android.content.Context;

import com.evlato.sdk.event.EventReporter;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * The analytics calls of the facade and the SDK's screens, handed to EventReporter with their
 * arguments as a list.
 */
public class AnalyticsAgent {

    /**
     * Copies the arguments into a growable LinkedList rather than Arrays.asList's fixed-size view,
     * so that a caller such as adCustomizeEvent can append to the list.
     */
    private static LinkedList<Object> list(Object... args) {
        return new LinkedList<>(Arrays.asList(args));
    }

    public static void roleRegister(Object... args) {
        EventReporter.dispatchEvent(112, list(args));
    }

    public static void roleLogin(Object... args) {
        EventReporter.dispatchEvent(113, list(args));
    }

    public static void paySuccess(Object... args) {
        EventReporter.dispatchEvent(115, list(args));
    }

    public static void payFail(Object... args) {
        EventReporter.dispatchEvent(116, list(args));
    }

    public static void payCancel(Object... args) {
        EventReporter.dispatchEvent(117, list(args));
    }

    public static void payRequest(Object... args) {
        EventReporter.dispatchEvent(118, list(args));
    }

    public static void postCrashLog(Object... args) {
        EventReporter.dispatchEvent(123, list(args));
    }

    // The event's own id and name come first in args.
    public static void alterCurrency(Object... args) {
        EventReporter.dispatchEvent(124, list(args));
    }

    public static void startStep(Object... args) {
        EventReporter.dispatchEvent(134, list(args));
    }

    public static void finishStep(Object... args) {
        EventReporter.dispatchEvent(135, list(args));
    }

    public static void startTask(Object... args) {
        EventReporter.dispatchEvent(136, list(args));
    }

    public static void processingTask(Object... args) {
        EventReporter.dispatchEvent(137, list(args));
    }

    public static void finishTask(Object... args) {
        EventReporter.dispatchEvent(138, list(args));
    }

    public static void postErrorLog(Object... args) {
        EventReporter.dispatchEvent(141, list(args));
    }

    public static void operateFinal(Object... args) {
        EventReporter.dispatchEvent(144, list(args));
    }

    /**
     * Goes to the custom-event path with no event number, so the arguments alone must identify the
     * event.
     */
    public static void customizeEvent(Object... args) {
        EventReporter.reportCustomEvent(list(args));
    }

    // An ad event goes out at once: "ad" after its id and extras marks it.
    public static void adCustomizeEvent(Object... args) {
        LinkedList<Object> fields = list(args);
        // The marker goes last so the caller's fields keep their indexes; arguments (id, extras)
        // become the list [id, extras, "ad"].
        fields.add("ad");
        EventReporter.reportCustomEvent(fields);
    }

    /**
     * Passes the context and page name through unchanged to EventReporter.onPageStart.
     */
    public static void onPageStart(Context context, String pageName) {
        EventReporter.onPageStart(context, pageName);
    }

    /**
     * Ends the page that onPageStart began. It maps to EventReporter.onPageStop, which takes no
     * page name.
     */
    public static void onPageEnd() {
        EventReporter.onPageStop();
    }
}
