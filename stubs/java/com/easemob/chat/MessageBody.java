// Stand-in for the Easemob 2.x SDK: base of message bodies.
package com.easemob.chat;

public abstract class MessageBody {
}
