/*
 * Stand-in for the host framework's main window service. It builds the hidden main frame (tool bar on
 * top, menus from the menu-bar service); closing the window asks the life-cycle manager to close.
 * A UI configuration file is XML:
 *   <uiconfiguration>
 *     <menu name="File"><action class="..." text="..." rules="RuleA,RuleB"/><separator/></menu>
 *     <toolbar><action class="..." rules="..."/></toolbar>
 *   </uiconfiguration>
 * Each action is created by class, registered under its name, and given the named rules.
 */
package com.nokia.em.poseidon.services.ui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.ui.action.ActionPropertyListener;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.poseidon.services.ui.menu.MenuBarService;
import com.nokia.em.poseidon.services.ui.menu.MenuItemLocation;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UserInterfaceImpl implements UserInterface, Service {
    private JFrame myFrame;
    private MenuBarService myMenu;
    private final Map<String, List<JComponent>> myConfigurations = new HashMap<>();
    private int myNextId;

    public void start() {
        myMenu = PoseidonRuntime.getRuntime().getService(MenuBarService.class);
        UIUtil.runAndWaitOnEDT(() -> {
            myFrame = new JFrame();
            myFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            myFrame.setJMenuBar(myMenu.getMenuBar());
            myFrame.getContentPane().setLayout(new BorderLayout());
            myFrame.getContentPane().add(myMenu.getMenuBar().getToolBar(), BorderLayout.NORTH);
            myFrame.setSize(1000, 700);
            myFrame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    LifecycleManager.getInstance().closeRequest();
                }
            });
        });
    }

    public void stop() {
        UIUtil.runAndWaitOnEDT(() -> myFrame.dispose());
    }

    public JFrame getFrame() {
        return myFrame;
    }

    public MenuBarService getMenu() {
        return myMenu;
    }

    public void setVisible(boolean visible) {
        UIUtil.runAndWaitOnEDT(() -> {
            myFrame.setVisible(visible);
            if (visible) {
                myFrame.toFront();
            }
        });
    }

    public String loadUIConfiguration(URL configuration) {
        List<JComponent> added = new ArrayList<>();
        try (InputStream in = configuration.openStream()) {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            for (Element part : children(root)) {
                boolean toolBar = "toolbar".equals(part.getTagName());
                if (!toolBar) {
                    myMenu.getMenu(part.getAttribute("name"));
                }
                for (Element entry : children(part)) {
                    JComponent item;
                    if ("separator".equals(entry.getTagName())) {
                        item = toolBar ? new JToolBar.Separator() : new JPopupMenu.Separator();
                    } else {
                        item = createItem(entry, toolBar);
                    }
                    if (toolBar) {
                        myMenu.addComponent(item, new MenuItemLocation(-1));
                    } else {
                        myMenu.add(item, new MenuItemLocation(part.getAttribute("name")));
                    }
                    added.add(item);
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("UI configuration " + configuration + " cannot be loaded", e);
        }
        String id = "uiconf-" + (myNextId++);
        myConfigurations.put(id, added);
        myFrame.getContentPane().revalidate();
        return id;
    }

    private JComponent createItem(Element entry, boolean toolBar) throws ReflectiveOperationException {
        PoseidonAction action = (PoseidonAction) Class.forName(entry.getAttribute("class"))
                .getDeclaredConstructor().newInstance();
        String name = (String) action.getValue(PoseidonAction.NAME);
        ActionRegistry.getInstance().add(name, action);
        AbstractButton item = toolBar ? new JButton(action) : new JMenuItem(action);
        item.setName(name);
        if (entry.hasAttribute("text")) {
            item.setText(entry.getAttribute("text"));
        }
        if (toolBar && item.getIcon() != null) {
            item.setHideActionText(true);
        }
        action.addPropertyChangeListener(new ActionPropertyListener(item));
        for (String rule : entry.getAttribute("rules").split(",")) {
            if (!rule.isBlank()) {
                action.addRule((ActionRule) RuleRegistry.getInstance().get(rule.trim()));
            }
        }
        Object visible = action.getValue("visible");
        if (visible instanceof Boolean) {
            item.setVisible((Boolean) visible);
        }
        return item;
    }

    public void removeUIConfiguration(String id) {
        List<JComponent> items = myConfigurations.remove(id);
        if (items == null) {
            return;
        }
        for (JComponent item : items) {
            if (item.getParent() != null) {
                item.getParent().remove(item);
            }
            if (item instanceof AbstractButton && ((AbstractButton) item).getAction() instanceof PoseidonAction) {
                ((PoseidonAction) ((AbstractButton) item).getAction()).removeRules();
            }
        }
        myMenu.getMenuBar().revalidate();
    }

    private static List<Element> children(Element parent) {
        List<Element> result = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element) {
                result.add((Element) nodes.item(i));
            }
        }
        return result;
    }
}
