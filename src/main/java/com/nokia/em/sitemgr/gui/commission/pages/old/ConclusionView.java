/*
 * Abstract base for a panel that shows one CommissionTreeView and offers a save command, with
 * save(), the save action and the save tool button supplied by subclasses. Adding a tree view
 * detaches this panel from the tree views shown before, replaces them and gives the new tree a
 * save tool button. It then listens to that tree so that each expand or collapse revalidates the
 * layout. The inner SaveAction and SaveToolbutton both send their events to save().
 */
package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokiasiemens.widgets.buttons.PToolButton;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

public abstract class ConclusionView extends JPanelViewBase implements TreeExpansionListener {

	/**
	 * Looked up by the runtime class, so each subclass reads the bundle for its own class.
	 */
	protected ResourceBundle myBundle = I18n.getI18n().getBundle(getClass());

	/**
	 * Creates this view, initialised with the given controller.
	 * @param controller the controller, taking care of this view.
	 */
	public ConclusionView(Controller controller) {
		super(controller);
	}

	public abstract void save();

	public enum SaveActionType {
	   FOR_BUTTON,
	   FOR_DIALOG;
	}

	protected abstract SaveAction createSaveAction(SaveActionType saveActionType);
	protected abstract PToolButton createSaveToolButton();

	@Override
	public void add(View view, Object layoutConstraints) {
		// Views of any other type are ignored: nothing is added and the current content stays.
		if (view instanceof CommissionTreeView) {
			// Detach this view from the tree views shown so far before replacing them
			for (int i = 0; i<getComponentCount(); ++i){
				Component component = getComponent(i);
				if (component instanceof CommissionTreeView) {
					((CommissionTreeView)component).removeTreeExpansionListener(this);
				}
			}
			// Removing all children keeps at most one tree view, and so one registered listener,
			// in this panel.
			removeAll();
			add((CommissionTreeView)view);

			((CommissionTreeView)view).addCustomToolButton(createSaveToolButton());
			
			((CommissionTreeView)view).addTreeExpansionListener(this);
		}
	}

	protected class SaveAction extends AbstractAction {

		public SaveAction(SaveActionType saveActionType, String iconName, String nameKey, String mnemonicKey) {
			// Only the dialog variant gets a visible name and mnemonic from the bundle; the button
			// variant carries neither.
			if (saveActionType.equals(SaveActionType.FOR_DIALOG)){
				putValue(Action.NAME, myBundle.getString(nameKey));
				putValue(Action.MNEMONIC_KEY, new Integer(myBundle.getMnemonic(mnemonicKey)));
			}
		}

		public void actionPerformed(ActionEvent event) {
			save();
		}
	}

	protected class SaveToolbutton extends PToolButton implements ActionListener {

		public SaveToolbutton(String iconName, String rolloverIconName, String toolTipKey) {
			super();
			setIcon(myBundle.getImageIcon(iconName));
			setRolloverIcon(myBundle.getImageIcon(rolloverIconName));
			setToolTipText(myBundle.getString(toolTipKey));
			addActionListener(this);
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			save();
		}
	}
	
	public void treeExpanded(TreeExpansionEvent event) {
		// The tree's height changes on expand or collapse, so the layout is recomputed to resize
		// the panel.
		revalidate();
	}

	public void treeCollapsed(TreeExpansionEvent event) {
		revalidate();
	}

	
}
