/*
 * Copies the device's files into a new temporary folder, applies the caller's edit to the site
 * properties, points a copied elements file at that copy and launches the connected program
 * through HostRun. It then registers a listener with the user-authentication service that queues
 * each status it reports, and builds an AdditionalSettingsView on the event thread. Tests press a
 * view button with press, fill the dialog it opens with enterCredentials and then read the
 * service's answer with nextStatus, in that order. The static waitForDialog and find locate
 * dialogs and components by title, name, label text or action command.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import static org.junit.Assert.assertNotNull;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.userauthentication.UserAuthenticationService;
import com.nokia.em.poseidon.services.userauthentication.event.AddListenerEvent;
import com.nokia.em.poseidon.services.userauthentication.event.StatusEvent;
import com.nokia.em.sitemgr.HostRun;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The program connected to a temporary copy of the stand-in device, with the commissioning wizard's
 * additional settings view (user authentication and certificate view) built as its page builds it.
 */
final class AdditionalSettingsJob {
    /**
     * Filled on whatever thread the service raises events; a blocking queue lets nextStatus wait
     * for a status that comes later.
     */
    private final BlockingQueue<StatusEvent.STATUS> myStatuses = new LinkedBlockingQueue<>();
    private AdditionalSettingsView myView;

    /** @param device edits of the device settings for this run */
    AdditionalSettingsJob(UnaryOperator<String> device) throws Exception {
        // A new folder per run, so each run's edits leave the files under stubs/device unchanged.
        File dir = Files.createTempDirectory("device").toFile();
        Files.copy(new File("stubs/device/certificate.pem").toPath(), new File(dir, "certificate.pem").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        File settings = new File(dir, "site.properties");
        // The operator receives the whole properties text and returns the text to write; the
        // identity operator keeps the settings as they are.
        Files.writeString(settings.toPath(), device.apply(Files.readString(new File("stubs/device/site.properties").toPath())));
        File elements = new File(dir, "elements.xml");
        // The path to site.properties is replaced so the program reads this run's copy; if the
        // path text is absent, the copy still names the original file.
        Files.writeString(elements.toPath(), Files.readString(new File("stubs/conf/elements.xml").toPath())
                .replace("stubs/device/site.properties", settings.getPath()));
        HostRun run = new HostRun("operation=connect\nelements=stubs/cl/siteem-bts.xml\nparam.cl_xml_url=${cl.xml}\n"
                + "param.userName=admin\nparam.passWord=Secret123!\n", elements);
        // A null frame fails the run, with the program's output as the message.
        assertNotNull(run.output(), run.shownFrame());
        // Registered once the window shows; from then on every StatusEvent's status is queued and
        // other events are ignored.
        PoseidonRuntime.getRuntime().getService(UserAuthenticationService.class).processEvent(new AddListenerEvent(this,
                event -> {
                    if (event instanceof StatusEvent) {
                        myStatuses.add(((StatusEvent) event).getStatus());
                    }
                }));
        // Built on the event thread; press searches this view directly instead of any window.
        SwingUtilities.invokeAndWait(() -> myView = new AdditionalSettingsView(PageFactory.createAdditionalSettingsPage(null), null));
        // Flushes the events the view's construction queued.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Presses the view's button (without waiting for the dialog it opens). */
    void press(String name) {
        // find matches the name, a label text or an action command, so name may be any of these.
        AbstractButton button = (AbstractButton) find(myView, name);
        assertNotNull(name, button);
        // invokeLater because these buttons open modal dialogs, which would block invokeAndWait.
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Fills the user-authentication form and presses OK; returns the form. */
    Dialog enterCredentials(String user, String password, String confirm) throws Exception {
        // waitForDialog gives null after about five seconds (100 tries, 50 ms apart) if no such
        // dialog shows, which the assertion turns into a failure.
        Dialog form = waitForDialog("User authentication");
        assertNotNull(form);
        // The form is modal, but its own event loop still runs this task; all three fields are set
        // and OK pressed in one task, so no event sees a half-filled form.
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) find(form, "UserAuthentication.UserName")).setText(user);
            ((JTextField) find(form, "UserAuthentication.Password")).setText(password);
            ((JTextField) find(form, "UserAuthentication.ConfirmPassword")).setText(confirm);
            ((AbstractButton) find(form, "UserAuthentication.OK")).doClick();
        });
        // The same form is returned so the caller can check whether OK closed it.
        return form;
    }

    /** The next status the user authentication service sends (null if none comes soon). */
    StatusEvent.STATUS nextStatus() throws InterruptedException {
        // Waits up to ten seconds; null means no status arrived in that time.
        return myStatuses.poll(10, TimeUnit.SECONDS);
    }

    /** The showing dialog with this title, headline or component name. */
    static Dialog waitForDialog(String text) throws InterruptedException {
        // About five seconds of polling; returns null rather than failing, so callers choose the
        // message.
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof Dialog && window.isShowing()
                        && (text.equals(((Dialog) window).getTitle()) || find(window, text) != null)) {
                    return (Dialog) window;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The component with this name, label text or button command under the container. */
    static Component find(Container container, String name) {
        for (Component child : container.getComponents()) {
            // && binds tighter than ||, so each instanceof guards only its own comparison; equals
            // is called on the argument, so a component without a name does not fail.
            if (name.equals(child.getName()) || child instanceof JLabel && name.equals(((JLabel) child).getText())
                    || child instanceof AbstractButton && name.equals(((AbstractButton) child).getActionCommand())) {
                return child;
            }
            if (child instanceof Container) {
                Component found = find((Container) child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
