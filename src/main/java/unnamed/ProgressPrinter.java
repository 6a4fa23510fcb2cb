/*
 * Thread that runs every 20 ms until running is cleared. Each time it returns to the line start,
 * prints the prompt and 19 asterisks over whatever follows it, then returns and prints the prompt
 * again.
 */
package unnamed;

class ProgressPrinter extends Thread
{
    volatile boolean running;

    private final TimedConsoleInput statusSource;

    ProgressPrinter(TimedConsoleInput statusSource)
    {
        this.statusSource = statusSource;
        this.running = true;
    }

    @Override
    public final void run()
    {
        while (running)
        {
            System.out.print("\r" + statusSource.getPrompt() + "*******************" + "\r" + statusSource.getPrompt());
            System.out.flush();

            try
            {
                sleep(20);
            }
            catch (InterruptedException e)
            {
            }
        }
    }
}
