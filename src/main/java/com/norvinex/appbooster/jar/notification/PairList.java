package com.norvinex.appbooster.jar.notification;

import java.util.ArrayList;

public final class PairList extends ArrayList<Pair> {

    public int getSecondById(final int id) {
        for (Pair pair : this) {
            if (pair.getId() == id) {
                return pair.getSecond();
            }
        }
        return -1;
    }

    public int getFirstById(final int id) {
        for (Pair pair : this) {
            if (pair.getId() == id) {
                return pair.getFirst();
            }
        }
        return -1;
    }
}
