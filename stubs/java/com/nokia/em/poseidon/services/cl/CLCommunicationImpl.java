/*
 * Stand-in for the connection launcher (CL), the outside program that starts this one and drives it.
 * It prints every message the program sends, one line each ("CL <- Name args"), on standard output (or
 * into the file given with "-clout FILE").
 * It reads the operation it starts from the file given with "-cl FILE" (properties):
 *   operation=createscf                    the operation to start
 *   elements=stubs/cl/siteem-bts.xml       XML file whose root holds the SiteEM network-element nodes
 *   param.NAME=VALUE                       operation parameters (e.g. param.cl_xml_url=file:stubs/cl/cl.xml)
 *   property.NAME=VALUE                    its property table, for GetProperty
 *   confirm=ID                             the user's choice for confirmation requests (else their default)
 * When the host is up it sends StartEM; after Initialized, StartOperation; after the answer, GetProgress;
 * after OperationFinished without error, ShowGui, and after any other OperationFinished, an empty Response;
 * after ManagerDisconnected, HideGui and then CloseRequest (it goes on to the view the program asks for). Lines on standard input are sent as further messages:
 * ShowGui, HideGui, GetProgress, CancelOperation, Troubleshoot, OnlySWDownload, Response [text],
 * CloseRequest [reason], Property KEY VALUE. All messages reach the program from CL's own thread.
 */
package com.nokia.em.poseidon.services.cl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleStatus;
import com.nokia.em.poseidon.plugin.service.Service;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CLCommunicationImpl implements CLCommunication, Service, LifecycleListener {
    private final ExecutorService myThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "CL");
        t.setDaemon(true);
        return t;
    });
    private static final long ANSWER_DELAY = 300;
    /** Where the transcript goes: the "-clout" file, else a stream of its own on standard output. */
    private PrintStream myOut = System.out;
    private final Properties myScript = new Properties();
    private CLMessageListener myListener;
    private boolean myOperationStarted;
    private boolean myAwaitingStartAnswer;

    public void start() {
        LifecycleManager.getInstance().addLifecycleListener(this);
        myOut = transcript(PoseidonRuntime.getRuntime().getParameters().getFirstValue("clout"));
        String file = PoseidonRuntime.getRuntime().getParameters().getFirstValue("cl");
        if (file != null) {
            try (FileReader in = new FileReader(file)) {
                myScript.load(in);
            } catch (IOException e) {
                throw new IllegalArgumentException("CL input " + file + " cannot be read", e);
            }
        }
    }

    public void stop() {
    }

    /**
     * The transcript stream. Without a file it is the process's standard output, which from now on the
     * program's System.out shares and cannot close (the console prevalidation report closes it): the
     * launcher goes on reading it.
     */
    private static PrintStream transcript(String file) {
        try {
            if (file != null) {
                return new PrintStream(new FileOutputStream(file), true, "UTF-8");
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("CL transcript " + file + " cannot be written", e);
        }
        PrintStream stdout = new PrintStream(new FileOutputStream(FileDescriptor.out), true) {
            @Override
            public void close() {
                flush();
            }
        };
        System.setOut(stdout);
        return stdout;
    }

    public void setMessageListener(CLMessageListener listener) {
        myListener = listener;
    }

    public void lifecycleUpdated(LifecycleStatus status) {
        if (status == LifecycleStatus.STARTED) {
            deliver("StartEM", () -> myListener.receiveStartEMMessage());
            Thread input = new Thread(this::readCommands, "CL-input");
            input.setDaemon(true);
            input.start();
        }
    }

    private void print(String line) {
        synchronized (myOut) {
            myOut.println("CL <- " + line);
            myOut.flush();
        }
    }

    /** The launcher's answers come from another process: they arrive a moment after the message they answer. */
    private void answer(String name, Runnable message) {
        myThread.execute(() -> {
            try {
                Thread.sleep(ANSWER_DELAY);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        deliver(name, message);
    }

    private void deliver(String name, Runnable message) {
        myThread.execute(() -> {
            synchronized (myOut) {
                myOut.println("CL -> " + name);
                myOut.flush();
            }
            try {
                message.run();
            } catch (RuntimeException e) {
                Logger.getLogger(getClass()).error("Message " + name + " failed", e);
            }
        });
    }

    private void startOperation() {
        String operation = myScript.getProperty("operation");
        if (operation == null || myOperationStarted) {
            return;
        }
        myOperationStarted = true;
        Map<String, String> parameters = new LinkedHashMap<>();
        for (String key : myScript.stringPropertyNames()) {
            if (key.startsWith("param.")) {
                parameters.put(key.substring("param.".length()), myScript.getProperty(key));
            }
        }
        NodeList elements = readElements(myScript.getProperty("elements"));
        myAwaitingStartAnswer = true;
        deliver("StartOperation " + operation + " " + parameters,
                () -> myListener.receiveStartOperationMessage(operation, elements, parameters));
    }

    /** The element children of the file's root (none without a file), as a node list. */
    private static NodeList readElements(String file) {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document copy = builder.newDocument();
            Element holder = copy.createElement("elements");
            copy.appendChild(holder);
            if (file != null) {
                NodeList children = builder.parse(new File(file)).getDocumentElement().getChildNodes();
                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i) instanceof Element) {
                        holder.appendChild(copy.importNode(children.item(i), true));
                    }
                }
            }
            return holder.getChildNodes();
        } catch (Exception e) {
            throw new IllegalArgumentException("Network elements " + file + " cannot be read", e);
        }
    }

    private void readCommands() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
            String line;
            while ((line = in.readLine()) != null) {
                command(line.trim());
            }
        } catch (IOException e) {
            Logger.getLogger(getClass()).debug("CL input closed", e);
        }
    }

    /** One message from CL, given as text. */
    public void command(String line) {
        String[] words = line.split("\\s+", 3);
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        switch (words[0]) {
            case "ShowGui": deliver(line, () -> myListener.receiveShowGuiMessage()); break;
            case "HideGui": deliver(line, () -> myListener.receiveHideGuiMessage()); break;
            case "GetProgress": deliver(line, () -> myListener.receiveGetProgressMessage()); break;
            case "CancelOperation": deliver(line, () -> myListener.receiveCancelOperationMessage()); break;
            case "Troubleshoot": deliver(line, () -> myListener.receiveTroubleshootMessage()); break;
            case "OnlySWDownload": deliver(line, () -> myListener.receiveOnlySWDownloadMessage()); break;
            case "Response": deliver(line, () -> myListener.receiveResponseMessage(rest)); break;
            case "CloseRequest":
                deliver(line, () -> myListener.receiveCloseRequestMessage(rest, new CLErrorInfo(rest, "")));
                break;
            case "Property":
                deliver(line, () -> myListener.receivePropertyMessage(words[1], words.length > 2 ? words[2] : ""));
                break;
            case "":
                break;
            default:
                myOut.println("CL: unknown message " + line);
        }
    }

    public void sendInitializedMessage() {
        print("Initialized");
        myThread.execute(this::startOperation);
    }

    public void sendResponseMessage(String error) {
        print("Response \"" + error + "\"");
        if (myAwaitingStartAnswer) {
            myAwaitingStartAnswer = false;
            if (error == null || error.isEmpty()) {
                answer("GetProgress", () -> myListener.receiveGetProgressMessage());
            }
        }
    }

    public void sendProgressTasksMessage(int timeOut, String[] tasks) {
        print("ProgressTasks " + timeOut + " " + Arrays.toString(tasks));
    }

    public void sendCancellableMessage(boolean cancellable) {
        print("Cancellable " + cancellable);
    }

    public void sendProgressTaskStartedMessage(String task) {
        print("ProgressTaskStarted " + task);
    }

    public void sendProgressTaskFinishedMessage(boolean failed) {
        print("ProgressTaskFinished " + failed);
    }

    public void sendOperationFinishedMessage(String message, String troubleshootFunction, String type) {
        sendOperationFinishedMessage(message, troubleshootFunction, type, null);
    }

    public void sendOperationFinishedMessage(String message, String troubleshootFunction, String type,
            String additionalParameters) {
        myAwaitingStartAnswer = false;
        print("OperationFinished message=\"" + message + "\" function=\"" + troubleshootFunction + "\" type=\""
                + type + "\"" + (additionalParameters == null ? "" : " additional=\"" + additionalParameters + "\""));
        if ((type == null || type.isEmpty()) && (message == null || message.isEmpty())) {
            answer("ShowGui", () -> myListener.receiveShowGuiMessage());
        } else {
            answer("Response", () -> myListener.receiveResponseMessage(""));
        }
    }

    public void sendGetPropertyMessage(String key, String namespace) {
        print("GetProperty " + key + " " + namespace);
        String value = myScript.getProperty("property." + key);
        if (value == null) {
            answer("Response", () -> myListener.receiveResponseMessage("No such property: " + key));
        } else {
            answer("Property " + key, () -> myListener.receivePropertyMessage(key, value));
        }
    }

    public void sendSetPropertyMessage(String key, String value) {
        print("SetProperty " + key + " " + value);
        myScript.setProperty("property." + key, value);
    }

    public void sendManagerDisconnectedMessage(String desiredView, String errorText, String troubleshootFunction,
            String errorType) {
        print("ManagerDisconnected view=" + desiredView + " error=\"" + errorText + "\" function=\""
                + troubleshootFunction + "\" type=\"" + errorType + "\"");
        answer("HideGui", () -> myListener.receiveHideGuiMessage());
        answer("CloseRequest", () -> myListener.receiveCloseRequestMessage("", new CLErrorInfo(errorText, errorType)));
    }

    public void sendManagerClosedMessage(boolean closeCL, Map<String, String> changedProperties, String reason) {
        print("ManagerClosed closeCL=" + closeCL + " changed=" + changedProperties + " reason=\"" + reason + "\"");
    }

    public void sendCancelReconnectMessage() {
        print("CancelReconnect");
    }

    /** Answers with the action named by "confirm" in its input, else with the request's automatic default. */
    public void sendConfirmationRequestMessage(ConfirmationRequestInfo request, ConfirmationListener listener) {
        print("ConfirmationRequest " + request.getIcon() + " \"" + request.getHeader() + "\" "
                + request.getConfirmationActions());
        ConfirmationAction chosen = null;
        for (ConfirmationAction action : request.getConfirmationActions()) {
            if (action.getId().equals(myScript.getProperty("confirm"))
                    || chosen == null && action.isAutomaticDefault() && !myScript.containsKey("confirm")) {
                chosen = action;
            }
        }
        final ConfirmationAction answer = chosen;
        answer("Confirmation " + (answer == null ? "none" : answer.getId()), () -> listener.confirmationSelected(answer));
    }
}
