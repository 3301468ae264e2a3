// Stand-in for the Gensee live/VOD SDK (native, no registry build): a user present in a room.
package com.gensee.routine;

public class UserInfo {

    private final String name;

    public UserInfo(long id, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
