// Stand-in for the EaseMob chat SDK (com.easemob): told of chat events (see EMChatManager.registerEventListener).
package com.easemob;

public interface EMEventListener {

	void onEvent(EMNotifierEvent event);
}
