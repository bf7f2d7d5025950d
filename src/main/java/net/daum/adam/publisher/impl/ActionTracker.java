/*
 * Keeps one tracker's state: a numeric state, a retry count, a description, primary and secondary
 * action codes mapped from action names, and lists of recorded agreement and send strings.
 * addAgreement and addSend each append to their own list and also to allEvents, so allEvents holds
 * both kinds interleaved in call order. The getters return the lists themselves, so changes made
 * through them show up here. Static fields hold URL strings and flags shared by every instance.
 */
package net.daum.adam.publisher.impl;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public final class ActionTracker {

    final protected static int MAX_ENTRIES = 200;
    final protected static int ACTION_AGREE = 1;
    final protected static int ACTION_SEND = 2;
    final protected static int ACTION_REFRESH = 3;
    final protected static int ACTION_OTHER = 4;
    protected static String baseUrl = "";
    protected static String trackingUrl = "";
    public static boolean debugEnabled = false;
    public static boolean testMode = false;
    public static boolean loggingEnabled = false;

    private int state;
    private String description;
    private int retryCount;
    private int primaryAction;
    private int secondaryAction;
    private final List allEvents;
    private final List agreements;
    private final List sends;

    /**
     * primaryAction and secondaryAction stay 0 until a setter is called, and toActionCode never
     * returns 0.
     */
    public ActionTracker() {
        description = "";
        state = 0;
        retryCount = 0;
        allEvents = new ArrayList();
        agreements = new ArrayList();
        sends = new ArrayList();
    }

    private void recordEvent(String event) {
        allEvents.add(event);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPrimaryAction(String actionName) {
        primaryAction = toActionCode(actionName);
    }

    public int getPrimaryAction() {
        return primaryAction;
    }

    protected void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSecondaryAction(String actionName) {
        secondaryAction = toActionCode(actionName);
    }

    public int getSecondaryAction() {
        return secondaryAction;
    }

    /**
     * Matching is exact and case-sensitive, and the literal is on the left so null is accepted:
     * "send" gives 2, while "Send", null or any unknown name gives ACTION_OTHER (4).
     */
    public int toActionCode(String actionName) {
        if ("agree".equals(actionName)) {
            return ACTION_AGREE;
        } else if ("send".equals(actionName)) {
            return ACTION_SEND;
        } else if ("refresh".equals(actionName)) {
            return ACTION_REFRESH;
        } else {
            return ACTION_OTHER;
        }
    }

    public List getAllEvents() {
        return allEvents;
    }

    protected void addAgreement(String agreement) {
        agreements.add(agreement);
        recordEvent(agreement);
    }

    public List getAgreements() {
        return agreements;
    }

    protected void addSend(String send) {
        sends.add(send);
        recordEvent(send);
    }

    public List getSends() {
        return sends;
    }

    /**
     * The argument must not be null, since length() is called on it first.
     */
    protected void setDescription(String description) {
        if (description.length() > 0) {
            this.description = description;
        } else {
            this.description = "";
        }
    }

    protected int getRetryCount() {
        return retryCount;
    }

    protected String getDescription() {
        return description;
    }
}
