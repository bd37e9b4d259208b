/*
 * A list of per-type limits, each an id with a minimum and a maximum, looked up by id with a
 * linear scan.
 */
package com.norvinex.appbooster.jar.notification;

import java.util.ArrayList;

public final class PairList extends ArrayList<PairList.TypeLimit> {

    /**
     * When ids repeat the first matching entry wins; -1 is returned when no entry has the id.
     */
    public int getMaxById(final int id) {
        for (TypeLimit pair : this) {
            if (pair.getId() == id) {
                return pair.getMax();
            }
        }
        return -1;
    }

    public int getMinById(final int id) {
        for (TypeLimit pair : this) {
            if (pair.getId() == id) {
                return pair.getMin();
            }
        }
        return -1;
    }

    /**
     * One type's limits, as setTypeLimits gives them: a minimum and a maximum.
     */
    public final class TypeLimit {
        private final int id;
        private final int min;
        private final int max;

        /**
         * TypeLimit is an inner, non-static class, so it is created through a PairList instance,
         * as in list.new TypeLimit(3, 0, 5).
         */
        public TypeLimit(final int id, final int min, final int max) {
            this.id = id;
            this.min = min;
            this.max = max;
        }

        public int getId() {
            return id;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }
    }
}
