// Stand-in for the EaseMob chat SDK (com.easemob.chat): the content of a chat message.
package com.easemob.chat;

public abstract class MessageBody {
}
