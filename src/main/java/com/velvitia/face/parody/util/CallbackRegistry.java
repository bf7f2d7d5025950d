/*
 * Pairs each registered tag with its AdjustmentType by index across two parallel lists, which
 * register appends to together.
 */
package com.velvitia.face.parody.util;

import java.util.LinkedList;
import java.util.List;

class CallbackRegistry {
    public List names = new LinkedList<String>();
    public List listeners = new LinkedList<AdjustmentType>();

    public void register(String tag, AdjustmentType adjusmnetType) {
        names.add(tag);
        listeners.add(adjusmnetType);
    }
}
