/*
 * A Runnable tied to a connection state listener; its run method does nothing.
 */
package net.garredor.emergency.activity;

class IdleTask implements Runnable
{
    final MainActivity.ConnectionStateListener owner;

    IdleTask(MainActivity.ConnectionStateListener activity) {
        this.owner = activity;
    }

    @Override
    public void run()
    {
    }
}
