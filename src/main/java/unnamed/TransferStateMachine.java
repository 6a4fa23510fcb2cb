/*
 * Builds the console flow by creating one handler per step and wiring each outcome to the next
 * handler. Start success leads to login and start failure to the alternate start. Success of
 * either leads to encryption setup, and their failures lead to null. Encryption setup moves to the
 * main menu on failure. Menu items lead to the config printer, password change, network change and
 * schedule update, each returning to the menu on either outcome, while quit leads to null.
 */
package unnamed;

public class TransferStateMachine extends StateMachine
{
    public TransferStateMachine(AppConfig context)
    {
        this.context = context;

        StartState startState = new StartState(context);
        AltStartState altStartState = new AltStartState(context);
        LoginHandler loginHandler = new LoginHandler(context);
        EncryptionSetupState encryptionSetupState = new EncryptionSetupState(context);
        MainMenu mainMenu = new MainMenu();
        ChangePasswordState changePasswordState = new ChangePasswordState(context);
        ChangeNetworkState changeNetworkState = new ChangeNetworkState(context);
        ScheduleUpdater scheduleUpdater = new ScheduleUpdater(context);
        ConfigPrinter configPrinter = new ConfigPrinter(context);

        setInitialState(startState);
        startState.setTransition(startState.successResult, loginHandler);
        startState.setTransition(startState.failureResult, altStartState);
        loginHandler.setTransition(loginHandler.successResult, encryptionSetupState);
        loginHandler.setTransition(loginHandler.failureResult, null);
        altStartState.setTransition(altStartState.successResult, encryptionSetupState);
        altStartState.setTransition(altStartState.failureResult, null);
        // Success points back to the same handler, so only a failure outcome moves encryption
        // setup on to the menu.
        encryptionSetupState.setTransition(encryptionSetupState.successResult, encryptionSetupState);
        encryptionSetupState.setTransition(encryptionSetupState.failureResult, mainMenu);
        mainMenu.setTransition(mainMenu.listSettingItem, configPrinter);
        mainMenu.setTransition(mainMenu.changePasswordItem, changePasswordState);
        mainMenu.setTransition(mainMenu.changeNetworkItem, changeNetworkState);
        mainMenu.setTransition(mainMenu.changeScheduleItem, scheduleUpdater);
        mainMenu.setTransition(mainMenu.quitItem, null);
        changePasswordState.setTransition(changePasswordState.failureResult, mainMenu);
        changePasswordState.setTransition(changePasswordState.successResult, mainMenu);
        changeNetworkState.setTransition(changeNetworkState.failureResult, mainMenu);
        changeNetworkState.setTransition(changeNetworkState.successResult, mainMenu);
        scheduleUpdater.setTransition(scheduleUpdater.failureResult, mainMenu);
        scheduleUpdater.setTransition(scheduleUpdater.successResult, mainMenu);
        configPrinter.setTransition(configPrinter.successResult, mainMenu);
        configPrinter.setTransition(configPrinter.failureResult, mainMenu);
    }

    private AppConfig context;
}
