package unnamed;

import java.io.IOException;

/**
 * Shows the lines of a menu and reads the choice typed at its prompt.
 */
class MenuInput {
	private String[] lines;
	private String prompt;

	MenuInput(String[] lines, String prompt) {
		this.lines = lines;
		this.prompt = prompt;
	}

	final void displayMenu() {
		for (int i = 0; i < lines.length; i++) {
			System.out.println(lines[i]);
		}
		System.out.println("");
	}

	final String readChoice() throws IOException {
		return new ConsoleInput(prompt).readLine();
	}
}
