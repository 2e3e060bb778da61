/*
 * Animates a fling on a background thread by stepping the picker's offset by 10 every 5 ms in the
 * given direction, up to five unit heights. It then ends the gesture through actionUp and noEmpty.
 */
package net.garredor.emergency.city;

class ScrollerFlingTask implements Runnable {
	final ScrollerNumberPicker picker;
    private final int direction;

    ScrollerFlingTask(ScrollerNumberPicker picker, int direction)
    {
        this.picker = picker;
        this.direction = direction;
    }

    public void run()
    {
        int i;
        // Example: a unitHeight of 40 gives 20 steps of 0, 10, ..., 190, which is about 100 ms of
        // sleeping.
        for(i = 0; i<picker.unitHeight*5; i+=10)
        {
            try
            {
                Thread.sleep(5L);
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
            picker.actionThreadMove(direction > 0 ? i : i * -1);
        }
       // After the loop i is one step past the last offset moved, so 10 is taken back with the
       // matching sign; with i at 200 the gesture ends at 190.
       picker.actionUp(direction <= 0 ? i * -1 + 10 : i - 10);
        picker.noEmpty();
    }
}
