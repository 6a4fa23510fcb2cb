package unnamed;

import java.text.DecimalFormat;

/** Formatting for the link's log lines. */
final class Logger
{
	/** A rate in byte/s, digits grouped as the default locale groups them (25000: "25,000"). */
	static final String formatRate(long rate)
	{
		return new DecimalFormat("#,##0").format(rate);
	}
}
