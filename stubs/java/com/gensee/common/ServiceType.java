// Stand-in for the Gensee live/VOD SDK (native, no registry build): the kind of Gensee service.
package com.gensee.common;

public enum ServiceType {
    ST_CASTLINE, ST_MEETING, ST_TRAINING
}
