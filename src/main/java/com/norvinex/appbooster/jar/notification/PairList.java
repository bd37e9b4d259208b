package com.norvinex.appbooster.jar.notification;

import java.util.ArrayList;

public final class PairList extends ArrayList<PairList.TypeLimit> {

    public int getSecondById(final int id) {
        for (TypeLimit pair : this) {
            if (pair.getId() == id) {
                return pair.getSecond();
            }
        }
        return -1;
    }

    public int getFirstById(final int id) {
        for (TypeLimit pair : this) {
            if (pair.getId() == id) {
                return pair.getFirst();
            }
        }
        return -1;
    }

    /**
     * One type's limits: first is its minimum, second its maximum.
     */
    public final class TypeLimit {
        private final int id;
        private final int first;
        private final int second;

        public TypeLimit(final int id, final int first, final int second) {
            this.id = id;
            this.first = first;
            this.second = second;
        }

        public int getId() {
            return id;
        }

        public int getFirst() {
            return first;
        }

        public int getSecond() {
            return second;
        }
    }
}
