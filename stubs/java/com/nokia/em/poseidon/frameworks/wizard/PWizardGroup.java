/* Stand-in for the host framework's wizard group: a named, ordered list of wizard pages inside a wizard model. */
package com.nokia.em.poseidon.frameworks.wizard;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PWizardGroup {
    private final List<PWizardPage> myPages = new CopyOnWriteArrayList<>();
    private String myName;
    private PWizardModel myModel;

    public PWizardGroup() {
        this("");
    }

    public PWizardGroup(String name) {
        myName = name;
    }

    public String getName() {
        return myName;
    }

    public void setName(String name) {
        myName = name;
    }

    public PWizardModel getModel() {
        return myModel;
    }

    public void setModel(PWizardModel model) {
        myModel = model;
    }

    public void addPage(PWizardPage page) {
        myPages.add(page);
        page.setGroup(this);
    }

    /** Removes the page with the given id; returns it, or null when there is none. */
    public PWizardPage removePage(String pageId) {
        for (PWizardPage page : myPages) {
            if (page.getId() != null && page.getId().equals(pageId)) {
                myPages.remove(page);
                page.setGroup(null);
                return page;
            }
        }
        return null;
    }

    public void removePage(PWizardPage page) {
        if (myPages.remove(page)) {
            page.setGroup(null);
        }
    }

    /** A copy of the pages, in order. */
    public List<PWizardPage> getPages() {
        return new ArrayList<>(myPages);
    }

    /** The number of pages. */
    public int getSize() {
        return myPages.size();
    }

    /** The first enabled page, or the first page when none is enabled, or null for an empty group. */
    public PWizardPage getFirstPage() {
        for (PWizardPage page : myPages) {
            if (page.isEnabled()) {
                return page;
            }
        }
        return myPages.isEmpty() ? null : myPages.get(0);
    }

    /** A group is enabled while any of its pages is. */
    public boolean isEnabled() {
        for (PWizardPage page : myPages) {
            if (page.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return myName;
    }
}
