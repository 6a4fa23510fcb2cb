package unnamed;

import java.io.EOFException;
import java.io.IOException;

/**
 * This class reads input from console. It display prompt message and read until
 * newline character is entered.
 */
public class ConsoleInput
{

	private String prompt;

	/**
	 * Constructor
	 * @param prompt - Prompt message
	 */
	public ConsoleInput(String prompt)
	{
		this.prompt = prompt;
	}

	public final String getPrompt()
	{
		return prompt;
	}

	/**
	 * Print the prompt and read one line from the console
	 */
	public String readLine() throws IOException
	{
		// Uses print rather than println, so input is typed on the prompt line.
		System.out.print(prompt);

		char c;

		StringBuffer buf = new StringBuffer(30);

		while (true)
		{
			int read = System.in.read();
			// The end of input ends the program rather than reading on.
			if (read == -1)
			{
				throw new EOFException("End of input");
			}
			c = (char) read;

			// Either CR or LF ends the line. A backspace removes the last typed character and is
			// ignored on an empty line.
			if (c == '\n' || c == '\r')
			{
				break;
			}
			else if (c == '\b')
			{
				// if the input is empty, the user wanted to erase the backspace
				// character. if there is some input in the buffer, the user want
				// to erase the last char in the buffer
				if (buf.length() == 0)
				{
					continue;
				}
				buf.setLength(buf.length() - 1); // erace the last char
				continue;
			}
			else
			{
				buf.append(c);
			}
		}

		// clear the remaining input from System.in and return
		int avail = System.in.available();
		// Discards input already buffered, such as the LF after a CR, so the next read does not
		// see an empty line.
		for (int i = 0; i < avail; i++)
		{
			c = (char) System.in.read();
		}

		return buf.toString();
	}

}
