/* Stand-in for the widget library's view switcher: a card panel showing one provider's view at a time. */
package com.nokia.widgets.navigation;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ViewSwitcher {
    /** Property fired when the active view changes; old and new values are view names. */
    private static final String ACTIVE_VIEW = "ActiveView";

    private final CardLayout myLayout = new CardLayout();
    private final JPanel myPanel = new JPanel(myLayout);
    private final Map<String, Component> myViews = new HashMap<>();
    private final PropertyChangeSupport mySupport = new PropertyChangeSupport(this);
    private String myActiveView = "";

    public JPanel getPanel() {
        return myPanel;
    }

    /** Returns an action named {@code name} that shows the provider's view and makes it active. */
    public Action createActionFor(final ViewProvider provider, final String name) {
        return new AbstractAction(name) {
            @Override
            public void actionPerformed(ActionEvent e) {
                showView(provider, name);
            }
        };
    }

    /** The name of the view shown last, or an empty string before any view was shown. */
    public String getActiveView() {
        return myActiveView;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        mySupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        mySupport.removePropertyChangeListener(listener);
    }

    private void showView(ViewProvider provider, String name) {
        JComponent view = provider.getView();
        Component old = myViews.get(name);
        if (old != view) {
            if (old != null) {
                myPanel.remove(old);
            }
            if (view != null) {
                myPanel.add(view, name);
                myViews.put(name, view);
            } else {
                myViews.remove(name);
            }
        }
        myLayout.show(myPanel, name);
        myPanel.revalidate();
        myPanel.repaint();
        String previous = myActiveView;
        myActiveView = name;
        mySupport.firePropertyChange(ACTIVE_VIEW, previous, name);
    }
}
