/*
 * Stand-in for the host framework's starter. It reads the host's own configuration
 * (com/nokia/em/poseidon/host.xml) and then every "conffile" (a class-path resource or a file), in order.
 * A configuration file is XML:
 *   <configuration>
 *     <property name="shortPublicName" value="..."/>                       runtime property
 *     <service name="X" class="impl"/> or <service name="X" factory="f" type="t"/>
 *     <object class="..."/>                                                  runtime object
 *     <application name="BTS" class="..." grade="MASTER"><property .../></application>
 *     <operation class="..."><property name="general" value="..."/></operation>
 *   </configuration>
 * Applications and objects are registered first, the look and feel is installed with the user's font
 * size, then every service is started in order, then each
 * operation gets its bean properties (setGeneral(value) for "general") and is invoked. The log goes to
 * standard error ("-debug" for debug level).
 */
package com.nokia.em.poseidon;

import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationGrade;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.conf.ConfigurationException;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.operation.Operation;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.laf.NetLookAndFeel;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.UnsupportedLookAndFeelException;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class PoseidonStarter {
    private static final String HOST_CONF = "com/nokia/em/poseidon/host.xml";

    private PoseidonStarter() {
    }

    public static void init(PCmdLineParams params) throws ConfigurationException {
        if (!Logger.getRootLogger().getAllAppenders().hasMoreElements()) {
            BasicConfigurator.configure(new ConsoleAppender(new PatternLayout("%r [%t] %p %c - %m%n"),
                    ConsoleAppender.SYSTEM_ERR));
            Logger.getRootLogger().setLevel(params.isDefined("debug") ? Level.DEBUG : Level.INFO);
        }
        PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
        runtime.setParameters(params);
        List<String> files = new ArrayList<>();
        files.add(HOST_CONF);
        if (params.isDefined("conffile")) {
            files.addAll(params.getValues("conffile"));
        }
        List<Element> operations = new ArrayList<>();
        for (String file : files) {
            Element root = read(file);
            for (Element element : children(root, null)) {
                String tag = element.getTagName();
                if ("property".equals(tag)) {
                    runtime.setRuntimeProperty(element.getAttribute("name"), element.getAttribute("value"));
                } else if ("service".equals(tag)) {
                    runtime.configureService(element.getAttribute("name"), attribute(element, "class"),
                            attribute(element, "factory"), attribute(element, "type"));
                } else if ("object".equals(tag)) {
                    runtime.addObject(create(element.getAttribute("class")));
                } else if ("application".equals(tag)) {
                    registerApplication(element);
                } else if ("operation".equals(tag)) {
                    operations.add(element);
                } else {
                    throw new ConfigurationException("Unknown element <" + tag + "> in " + file);
                }
            }
        }
        try {
            NetLookAndFeel.install();
        } catch (UnsupportedLookAndFeelException e) {
            throw new ConfigurationException("The look and feel cannot be set", e);
        }
        runtime.startServices();
        for (Element element : operations) {
            Object operation = create(element.getAttribute("class"));
            for (Element property : children(element, "property")) {
                setBeanProperty(operation, property.getAttribute("name"), property.getAttribute("value"));
            }
            ((Operation) operation).invoke();
        }
        LifecycleManager.getInstance().started();
    }

    private static void registerApplication(Element element) throws ConfigurationException {
        Map<String, String> properties = new LinkedHashMap<>();
        for (Element property : children(element, "property")) {
            properties.put(property.getAttribute("name"), property.getAttribute("value"));
        }
        try {
            Application app = (Application) Class.forName(element.getAttribute("class"))
                    .getConstructor(AppDescription.class).newInstance(new AppDescription(properties));
            ((ApplicationRegistry) PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class)).add(
                    element.getAttribute("name"), app, ApplicationGrade.valueOf(element.getAttribute("grade")));
        } catch (ReflectiveOperationException e) {
            throw new ConfigurationException("Application " + element.getAttribute("name") + " cannot be created", e);
        }
    }

    private static void setBeanProperty(Object bean, String name, String value) throws ConfigurationException {
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        try {
            Method method = bean.getClass().getMethod(setter, String.class);
            method.invoke(bean, value);
        } catch (ReflectiveOperationException e) {
            throw new ConfigurationException("Property " + name + " of " + bean.getClass().getName(), e);
        }
    }

    private static Object create(String className) throws ConfigurationException {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new ConfigurationException("Cannot create " + className, e);
        }
    }

    private static Element read(String file) throws ConfigurationException {
        try {
            InputStream in = PoseidonStarter.class.getClassLoader().getResourceAsStream(file);
            if (in == null) {
                File onDisk = new File(file);
                if (!onDisk.isFile()) {
                    throw new ConfigurationException("Configuration file not found: " + file);
                }
                in = new java.io.FileInputStream(onDisk);
            }
            try (InputStream input = in) {
                return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input).getDocumentElement();
            }
        } catch (ConfigurationException e) {
            throw e;
        } catch (Exception e) {
            throw new ConfigurationException("Configuration file " + file + " cannot be read", e);
        }
    }

    private static String attribute(Element element, String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> result = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element
                    && (tag == null || tag.equals(((Element) nodes.item(i)).getTagName()))) {
                result.add((Element) nodes.item(i));
            }
        }
        return result;
    }
}
