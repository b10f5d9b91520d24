/*
 * Stand-in for the host framework's wizard model: an ordered list of groups holding pages, the current
 * page, a status text and the names of the files the wizard works on. Changes are told as property
 * changes ("currentPage", "modelUpdated", "pageState", "status", "scfNames", "stepListTitle" and whatever
 * subclasses fire);
 * moves, activation, finish and cancel are told to wizard listeners.
 */
package com.nokia.em.poseidon.frameworks.wizard;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PWizardModel implements PWizardModeling {
    public static final String PROP_CURRENT_PAGE = "currentPage";
    public static final String PROP_MODEL_UPDATED = "modelUpdated";
    public static final String PROP_PAGE_STATE = "pageState";
    public static final String PROP_STATUS = "status";
    public static final String PROP_SCF_NAMES = "scfNames";
    public static final String PROP_STEP_LIST_TITLE = "stepListTitle";

    private final List<PWizardGroup> myGroups = Collections.synchronizedList(new ArrayList<>());
    private final PropertyChangeSupport mySupport = new PropertyChangeSupport(this);
    private final List<PWizardListener> myWizardListeners = new CopyOnWriteArrayList<>();
    private volatile PWizardPage myCurrentPage;
    private volatile PWizardPage myPreviousPage;
    private String myStatus = "";
    private String myStepListTitle;
    private List<String> mySCFNames = new ArrayList<>();
    private boolean mySCFNameDisabled;

    /** The live list of groups: changing it changes the model (call fireModelUpdated afterwards). */
    public List<PWizardGroup> getGroups() {
        return myGroups;
    }

    public void addGroup(PWizardGroup group) {
        addGroup(group, myGroups.size());
    }

    public void addGroup(PWizardGroup group, int index) {
        group.setModel(this);
        myGroups.add(Math.max(0, Math.min(index, myGroups.size())), group);
    }

    public void removeGroup(PWizardGroup group) {
        if (myGroups.remove(group)) {
            group.setModel(null);
        }
    }

    /** Removes every group and forgets the current page. */
    public void removeAll() {
        synchronized (myGroups) {
            for (PWizardGroup group : myGroups) {
                group.setModel(null);
            }
            myGroups.clear();
        }
        myCurrentPage = null;
        myPreviousPage = null;
    }

    /** All pages of all groups, in order. */
    public List<PWizardPage> getPages() {
        List<PWizardPage> pages = new ArrayList<>();
        synchronized (myGroups) {
            for (PWizardGroup group : myGroups) {
                pages.addAll(group.getPages());
            }
        }
        return pages;
    }

    /** The pages that are instances of the given type, in order. */
    public <T> List<T> getPages(Class<T> type) {
        List<T> pages = new ArrayList<>();
        for (PWizardPage page : getPages()) {
            if (type.isInstance(page)) {
                pages.add(type.cast(page));
            }
        }
        return pages;
    }

    public PWizardPage getFirstPage() {
        List<PWizardPage> pages = getPages();
        for (PWizardPage page : pages) {
            if (page.isEnabled()) {
                return page;
            }
        }
        return pages.isEmpty() ? null : pages.get(0);
    }

    public PWizardPage getCurrentPage() {
        return myCurrentPage;
    }

    public PWizardPage getPreviousPage() {
        return myPreviousPage;
    }

    public void setCurrentPage(PWizardPage page) {
        PWizardPage old = myCurrentPage;
        if (old == page) {
            return;
        }
        myPreviousPage = old;
        myCurrentPage = page;
        firePropertyChange(new PropertyChangeEvent(this, PROP_CURRENT_PAGE, old, page));
    }

    public PWizardPage getNextEnabledPage(PWizardPage page) {
        List<PWizardPage> pages = getPages();
        for (int i = pages.indexOf(page) + 1; i > 0 && i < pages.size(); i++) {
            if (pages.get(i).isEnabled()) {
                return pages.get(i);
            }
        }
        return null;
    }

    public PWizardPage getPreviousEnabledPage(PWizardPage page) {
        List<PWizardPage> pages = getPages();
        for (int i = pages.indexOf(page) - 1; i >= 0; i--) {
            if (pages.get(i).isEnabled()) {
                return pages.get(i);
            }
        }
        return null;
    }

    /** Tells listeners that groups or pages changed; a model without a valid current page moves to its first page. */
    public void fireModelUpdated() {
        PWizardPage current = myCurrentPage;
        if (current == null || !getPages().contains(current)) {
            myPreviousPage = null;
            myCurrentPage = getFirstPage();
        }
        firePropertyChange(new PropertyChangeEvent(this, PROP_MODEL_UPDATED, null, null));
    }

    public String getStatus() {
        return myStatus;
    }

    public void setStatus(String status) {
        String old = myStatus;
        myStatus = status == null ? "" : status;
        firePropertyChange(new PropertyChangeEvent(this, PROP_STATUS, old, myStatus));
    }

    public String getStepListTitle() {
        return myStepListTitle;
    }

    public void setStepListTitle(String title) {
        String old = myStepListTitle;
        myStepListTitle = title;
        firePropertyChange(new PropertyChangeEvent(this, PROP_STEP_LIST_TITLE, old, title));
    }

    /** Names of the files the wizard works on, shown by the wizard view. */
    public void setBTSSCFNames(List<String> names) {
        mySCFNames = names == null ? new ArrayList<>() : new ArrayList<>(names);
        firePropertyChange(new PropertyChangeEvent(this, PROP_SCF_NAMES, null, null));
    }

    public List<String> getBTSSCFNames() {
        return new ArrayList<>(mySCFNames);
    }

    /** Hides (true) or shows (false) the file names in the wizard view. */
    public void diableSCFName(boolean disabled) {
        mySCFNameDisabled = disabled;
        firePropertyChange(new PropertyChangeEvent(this, PROP_SCF_NAMES, null, null));
    }

    public boolean isSCFNameDisabled() {
        return mySCFNameDisabled;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        mySupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        mySupport.removePropertyChangeListener(listener);
    }

    public void firePropertyChange(PropertyChangeEvent event) {
        mySupport.firePropertyChange(event);
    }

    public void addWizardListener(PWizardListener listener) {
        if (listener != null && !myWizardListeners.contains(listener)) {
            myWizardListeners.add(listener);
        }
    }

    public void removeWizardListener(PWizardListener listener) {
        myWizardListeners.remove(listener);
    }

    private PWizardEvent createEvent() {
        return new PWizardEvent(this, myCurrentPage, myPreviousPage);
    }

    public void fireNextNotify() {
        PWizardEvent event = createEvent();
        for (PWizardListener listener : myWizardListeners) {
            listener.nextNotify(event);
        }
    }

    public void firePreviousNotify() {
        PWizardEvent event = createEvent();
        for (PWizardListener listener : myWizardListeners) {
            listener.previousNotify(event);
        }
    }

    public void fireActivateNotify() {
        PWizardEvent event = createEvent();
        for (PWizardListener listener : myWizardListeners) {
            listener.activateNotify(event);
        }
    }

    public void fireFinishNotify() {
        for (PWizardListener listener : myWizardListeners) {
            listener.finishNotify();
        }
    }

    public void fireCancelNotify() {
        for (PWizardListener listener : myWizardListeners) {
            listener.cancelNotify();
        }
    }

    /** Releases the model: no listener hears of it any more. */
    public void destroyModel() {
        myWizardListeners.clear();
        for (PropertyChangeListener listener : mySupport.getPropertyChangeListeners()) {
            mySupport.removePropertyChangeListener(listener);
        }
    }
}
