// Stand-in for the in-house framework cn.easybuild.android (no registry serves it): base of the
// app's models that have a server id.
package cn.easybuild.android.core.model;

import java.io.Serializable;

public class Entity implements Serializable {

    protected String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
