// Stand-in for the EaseMob chat SDK (com.easemob): told when the chat connection comes up or drops.
package com.easemob;

public interface EMConnectionListener {

	void onConnected();

	void onDisconnected(int error);
}
