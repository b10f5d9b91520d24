/*
 * Stand-in for the host framework's XML-to-object loader: builds a bean out of a DOM element by
 * reflection.
 *
 * The element's tag names the class: a tag given to registerTag, else a class of that simple name
 * in the loader's package (the tag as written, then with its first letter upper-cased). The class
 * needs a public no-argument constructor. Then:
 * - each attribute, and each child element holding only text, is set through a public
 *   setXxx(String | int | Integer | boolean | Boolean | long | Long), Xxx being the name with its
 *   first letter upper-cased;
 * - each child element whose tag names a class is loaded the same way and handed to the bean
 *   through setXxx(thatType) or addXxx(thatType), Xxx being the child's tag.
 * Attributes and children the bean has no setter for are skipped with a warning.
 */
package com.nokia.em.poseidon.util.xml;

import com.nokia.em.poseidon.plugin.conf.ConfigurationException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ObjectLoader {
    private static final Logger LOG = Logger.getLogger(ObjectLoader.class);

    private final String packageName;
    private final Map<String, Class<?>> registeredTags = new HashMap<String, Class<?>>();
    private final Map<String, Optional<Class<?>>> packageClasses = new HashMap<String, Optional<Class<?>>>();

    /**
     * @param packageName package searched for classes named like the tags
     */
    public ObjectLoader(String packageName) {
        this.packageName = packageName;
    }

    public void registerTag(String tag, Class<?> type) {
        registeredTags.put(tag, type);
    }

    /**
     * Builds the object that the element describes. A Document stands for its root element.
     *
     * @throws ConfigurationException when the node is not an element, its tag names no class, or
     *         a class or value cannot be used
     */
    public Object loadFromElement(Node node) throws ConfigurationException {
        if (node instanceof Document) {
            node = ((Document) node).getDocumentElement();
        }
        if (!(node instanceof Element)) {
            throw new ConfigurationException("Not an XML element: " + node);
        }
        Element element = (Element) node;
        Class<?> type = classForTag(element.getTagName());
        if (type == null) {
            throw new ConfigurationException("No class for tag <" + element.getTagName() + "> in "
                    + packageName);
        }
        return load(element, type);
    }

    private Object load(Element element, Class<?> type) throws ConfigurationException {
        Object bean;
        try {
            bean = type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new ConfigurationException("Cannot create " + type.getName() + " for <"
                    + element.getTagName() + ">", e);
        }

        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            if (!attribute.getNodeName().startsWith("xmlns")) {
                setProperty(bean, attribute.getNodeName(), attribute.getNodeValue());
            }
        }

        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (!(children.item(i) instanceof Element)) {
                continue;
            }
            Element child = (Element) children.item(i);
            String tag = child.getTagName();
            Class<?> childType = classForTag(tag);
            Method method = childType == null ? null : findObjectMethod(bean.getClass(), tag, childType);
            if (method != null) {
                invoke(method, bean, load(child, childType), tag);
            } else if (isTextOnly(child)) {
                setProperty(bean, tag, child.getTextContent().trim());
            } else {
                LOG.warn("Skipping <" + tag + ">: " + bean.getClass().getSimpleName()
                        + " has no set or add method for it");
            }
        }
        return bean;
    }

    private Class<?> classForTag(String tag) {
        Class<?> registered = registeredTags.get(tag);
        if (registered != null) {
            return registered;
        }
        return packageClasses.computeIfAbsent(tag, t -> {
            Class<?> found = findClass(packageName + "." + t);
            if (found == null) {
                found = findClass(packageName + "." + capitalize(t));
            }
            return Optional.ofNullable(found);
        }).orElse(null);
    }

    private static Class<?> findClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    private static boolean isTextOnly(Element element) {
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
                return false;
            }
        }
        return true;
    }

    private static Method findObjectMethod(Class<?> beanType, String tag, Class<?> valueType) {
        String setter = "set" + capitalize(tag);
        String adder = "add" + capitalize(tag);
        for (Method method : beanType.getMethods()) {
            if (method.getParameterCount() == 1 && method.getParameterTypes()[0].isAssignableFrom(valueType)
                    && (method.getName().equalsIgnoreCase(setter) || method.getName().equalsIgnoreCase(adder))) {
                return method;
            }
        }
        return null;
    }

    private static void setProperty(Object bean, String name, String text) throws ConfigurationException {
        String setter = "set" + capitalize(name);
        Method found = null;
        for (Method method : bean.getClass().getMethods()) {
            if (method.getParameterCount() == 1 && isSimpleType(method.getParameterTypes()[0])
                    && method.getName().equalsIgnoreCase(setter)) {
                found = method;
                if (method.getName().equals(setter)) {
                    break;
                }
            }
        }
        if (found == null) {
            LOG.warn("Skipping '" + name + "': " + bean.getClass().getSimpleName() + " has no setter for it");
            return;
        }
        invoke(found, bean, convert(found.getParameterTypes()[0], text, name), name);
    }

    private static boolean isSimpleType(Class<?> type) {
        return type == String.class || type == int.class || type == Integer.class || type == boolean.class
                || type == Boolean.class || type == long.class || type == Long.class;
    }

    private static Object convert(Class<?> type, String text, String name) throws ConfigurationException {
        if (type == String.class) {
            return text;
        }
        String value = text.trim();
        try {
            if (type == int.class || type == Integer.class) {
                return Integer.valueOf(value);
            }
            if (type == long.class || type == Long.class) {
                return Long.valueOf(value);
            }
        } catch (NumberFormatException e) {
            throw new ConfigurationException("'" + name + "' is not a number: " + text);
        }
        if ("true".equalsIgnoreCase(value)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(value)) {
            return Boolean.FALSE;
        }
        throw new ConfigurationException("'" + name + "' is not true or false: " + text);
    }

    private static void invoke(Method method, Object bean, Object value, String name) throws ConfigurationException {
        try {
            method.invoke(bean, value);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof ConfigurationException) {
                throw (ConfigurationException) cause;
            }
            throw new ConfigurationException("Cannot set '" + name + "': " + cause, cause);
        } catch (IllegalAccessException e) {
            throw new ConfigurationException("Cannot set '" + name + "'", e);
        }
    }

    private static String capitalize(String name) {
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
