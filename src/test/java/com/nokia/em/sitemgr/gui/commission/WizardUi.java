/*
 * Starts the program through HostRun and keeps the frame it shows, then gives the wizard tests
 * static helpers that drive Swing from the test thread. Every look-up and click goes through edt,
 * which runs the work with invokeAndWait and then flushes the event queue once more, so anything
 * the work queued has run before the test reads state. await polls through edt, and find, texts
 * and the await helpers walk component trees depth-first. Clicks that may open a modal dialog use
 * invokeLater instead, because invokeAndWait would block until the dialog closed; the test then
 * awaits the dialog and answers it.
 */
package com.nokia.em.sitemgr.gui.commission;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserView;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.HostRun;
import com.nokia.em.sitemgr.gui.commission.pages.IntroductionPage;
import com.nokia.em.sitemgr.operations.close.DisconnectJob;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * The program started as the launcher starts it, and the Swing look-ups the wizard tests share.
 */
public final class WizardUi {
    /** The device's first configuration file. */
    public final File myConfiguration = new File("stubs/device/configuration.xml");
    /**
     * The frame HostRun reports as shown; the constructor asserts it is not null.
     */
    public final JFrame myFrame;
    public final HostRun myRun;

    /** @param clInput the CL stand-in's input */
    public WizardUi(String clInput) throws Exception {
        myRun = new HostRun(clInput);
        myFrame = myRun.shownFrame();
        // On failure the run's output is the assertion message, so a launch that never shows a
        // window explains itself.
        assertNotNull(myRun.output(), myFrame);
        // An empty step on the event thread: because edt flushes the queue twice, events the
        // launch queued have been handled before the constructor returns.
        edt(() -> null);
    }

    /**
     * Input for HostRun that connects with the elements file and account; the ${cl.xml}
     * placeholder is passed through unchanged.
     */
    public static final String CONNECT = "operation=connect\nelements=stubs/cl/siteem-bts.xml\nparam.cl_xml_url=${cl.xml}\n"
            + "param.userName=admin\nparam.passWord=Secret123!\n";

    /** Clicks a menu item of the main window (a navigation item is one in the View menu). */
    public static void clickMenu(String name) throws Exception {
        // Items are looked up by action name in the UserInterface service's menu map; if no item
        // has that name, item is null and item::doClick throws NullPointerException here, on the
        // test thread.
        AbstractButton item = (AbstractButton) PoseidonRuntime.getRuntime().getService(UserInterface.class).getMenu()
                .get(name);
        // invokeLater rather than invokeAndWait, so an action that opens a modal dialog does not
        // block the test thread; callers await what the click shows.
        SwingUtilities.invokeLater(item::doClick);
    }

    /** Clicks the navigation item and returns the controller of the view it shows, a wizard of the type. */
    public static CommissionController openWizard(JFrame frame, Class<? extends CommissionView> view) throws Exception {
        clickMenu("ComViewAction");
        // The click is handled asynchronously, so the view is polled for, up to about ten seconds
        // (200 tries, 50 ms apart).
        await("the wizard shows", () -> find(frame, view) != null);
        // find runs again on the event thread; the cast assumes the view's controller is a
        // CommissionController.
        return edt(() -> (CommissionController) find(frame, view).getController());
    }

    /** A file of the test's own in a new folder. */
    public static File file(String name, String content) throws Exception {
        // Each call makes a new temporary folder, so files of the same name never collide, and the
        // folder holds only this file when it is handed to chooseTemplate.
        File file = new File(Files.createTempDirectory("scf").toFile(), name);
        Files.writeString(file.toPath(), content);
        return file;
    }

    /** A step run on the event thread. */
    public interface Step {
        /**
         * Unlike Runnable, a step may throw checked exceptions, which edt rethrows on the test
         * thread.
         */
        void run() throws Exception;
    }

    /**
     * Adapts a Step to the Callable overload by returning null, so both share the same waiting and
     * exception handling.
     */
    public static void edt(Step step) throws Exception {
        edt(() -> {
            step.run();
            return null;
        });
    }

    /** Chooses the template in the introduction view's file box, as the user picks it from the list. */
    public static void chooseTemplate(IntroductionPage intro, File scf) throws Exception {
        // The template folder is set from the file's parent before the box is searched and opened.
        intro.setTemplateDir(scf.getParent());
        JComboBox<?> box = find((Container) intro.getView(), JComboBox.class);
        // Opening the popup, then selecting and closing it, mimics a pick from the list; each edt
        // call flushes the queue, so listeners fired by the popup have run between the steps.
        edt(box::showPopup);
        edt(() -> {
            box.setSelectedItem(scf);
            box.hidePopup();
        });
    }

    /** Presses Next until the wizard shows a page of the type; fails when Next is disabled or a page refuses. */
    public static void next(CommissionController wizard, Class<?> page) throws Exception {
        // Loops page by page; each round must change the current page, or the asserts below stop
        // the test.
        while (!page.isInstance(wizard.getCurrentPage())) {
            Object before = wizard.getCurrentPage();
            AbstractButton next = wizard.getView().getNextButton();
            // isEnabled is read on the event thread after pending updates, so the check sees the
            // button's current state.
            assertTrue("Next disabled on " + before, edt(next::isEnabled));
            // Clicking inside edt waits until the click and the events it queued are handled, so
            // the page read next reflects it.
            edt(() -> next.doClick());
            // Compared by identity: a page that vetoes leaving keeps the same object current.
            assertTrue("Next refused on " + before, before != wizard.getCurrentPage());
        }
    }

    /** Presses Finish; the caller answers what it asks. */
    public static void finish(CommissionController wizard) throws Exception {
        AbstractButton finish = wizard.getView().getFinishButton();
        // Both showing and enabled are required, since a hidden button can still report itself
        // enabled.
        assertTrue("Finish disabled", edt(() -> finish.isShowing() && finish.isEnabled()));
        // invokeLater because Finish may ask a question; the caller answers it through answer or
        // saveInto.
        SwingUtilities.invokeLater(finish::doClick);
    }

    /** Answers the question that shows with its button of the command. */
    public static void answer(String command) throws Exception {
        // A null result means no button with this command appeared, which the assertion reports.
        AbstractButton button = DisconnectJob.waitForButton(command);
        assertNotNull("a question with " + command, button);
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Answers the save dialog that shows: the offered name, in the given folder. Returns the file. */
    public static File saveInto(File folder) throws Exception {
        // Polls all showing windows until one holds a SaveChooserView.
        SaveChooserView chooser = awaitShowing(SaveChooserView.class);
        // Keeps the offered name and only swaps the folder: an offered a.xml with folder F gives
        // F/a.xml.
        File file = edt(() -> new File(folder, chooser.getSelectedFile().getName()));
        edt(() -> {
            chooser.setSelectedFile(file);
            // approveSelection accepts the chosen file as pressing Save would.
            chooser.approveSelection();
        });
        // Writing may end after the chooser closes, so the helper waits until the file exists.
        await("saved " + file, file::isFile);
        return file;
    }

    /** Runs on the event thread and waits for it (and for what it queued before). */
    public static <T> T edt(Callable<T> call) throws Exception {
        // The result and the failure cross from the event thread to the caller in these holders.
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        // invokeAndWait throws an Error when called on the event thread, so edt may only be called
        // from another thread.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        // A second empty round runs only after every event the call posted with invokeLater, so
        // the caller sees their effects.
        SwingUtilities.invokeAndWait(() -> { });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Waits until the condition holds (checked on the event thread). */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        // 200 tries 50 ms apart give about ten seconds, plus the time the checks take, before the
        // AssertionError.
        for (int i = 0; i < 200; i++) {
            // Boolean.TRUE.equals treats a null answer as false instead of failing on unboxing.
            if (Boolean.TRUE.equals(edt(condition))) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("never: " + what);
    }

    /** The first component of the type in the container that passes the test, or null. */
    public static <T> T find(Container container, Class<T> type, Predicate<T> test) {
        // Depth-first in child order: a match deep inside an earlier child wins over a later
        // sibling, and the container itself is never tested.
        for (Component child : container.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static <T> T find(Container container, Class<T> type) {
        return find(container, type, c -> true);
    }

    /**
     * Matches the name set with setName, not the visible text.
     */
    public static AbstractButton button(Container container, String name) {
        return find(container, AbstractButton.class, b -> name.equals(b.getName()));
    }

    /** Waits for a showing window that holds a component of the type, and returns that component. */
    public static <T> T awaitShowing(Class<T> type) throws Exception {
        AtomicReference<T> found = new AtomicReference<>();
        await("a window with a " + type.getSimpleName(), () -> {
            for (Window window : Window.getWindows()) {
                // Only showing windows count, so a dialog that is merely hidden is not found
                // again.
                T component = window.isShowing() ? find(window, type) : null;
                if (component != null) {
                    found.set(component);
                    // The first matching window in Window.getWindows order wins.
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /** Waits for a showing window with a button of the name, and returns the button. */
    public static AbstractButton awaitButton(String name) throws Exception {
        AtomicReference<AbstractButton> found = new AtomicReference<>();
        await("a button " + name, () -> {
            for (Window window : Window.getWindows()) {
                AbstractButton button = window.isShowing() ? button(window, name) : null;
                if (button != null) {
                    found.set(button);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /** Waits for a showing window whose labels and texts include the text; returns the window. */
    public static Window awaitWindowWith(String text) throws Exception {
        AtomicReference<Window> found = new AtomicReference<>();
        await("a window showing " + text, () -> {
            for (Window window : Window.getWindows()) {
                // contains compares whole texts, so a label that only includes the text does not
                // match.
                if (window.isShowing() && texts(window).contains(text)) {
                    found.set(window);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /** The texts of the labels and text components in the container, in order. */
    public static List<String> texts(Container container) {
        // Depth-first like find; a label is also a Container, so its own text comes before any
        // texts of its children.
        List<String> texts = new ArrayList<>();
        for (Component child : container.getComponents()) {
            // A label whose text is null adds null to the list.
            if (child instanceof JLabel) {
                texts.add(((JLabel) child).getText());
            } else if (child instanceof JTextComponent) {
                texts.add(((JTextComponent) child).getText());
            }
            if (child instanceof Container) {
                texts.addAll(texts((Container) child));
            }
        }
        return texts;
    }

    /** The distNames of the managed objects a RAML file holds, as the RAML framework reads it. */
    public static List<String> distNames(File file) throws Exception {
        List<String> names = new ArrayList<>();
        // Every CM data block adds its managed objects in order, so comparing two such lists also
        // compares order and duplicates.
        for (RAMLCMData cmData : new RAMLFile(file).getCMData()) {
            for (RAMLManagedObject mo : cmData.getMOs()) {
                names.add(mo.getDistName());
            }
        }
        return names;
    }
}
