/*
 * Opens a site information tree-view dialog, either over the whole hierarchy or over a chosen set
 * of ids, and stops the site information service's collection when that dialog closes. Both launch
 * methods follow the same sequence. They build a SiteInfoTreeModel, create a dialog-type tree view
 * on the main frame named after the connected element, and register this object as closing
 * listener. They then set help and tooltip, start collection on the SiteInfoService, install a
 * file-name validating command handler, and finally show the view. Within this class,
 * treeViewClosed is the one place collection is stopped.
 */
package com.nokia.em.sitemgr.gui.siteinfo;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewCloseListener;
import com.nokia.em.poseidon.gui.treeview.PTreeViewCommandHandlerImpl;
import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.gui.treeview.PTreeViewDialogView;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFactory;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriter;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPrinter;
import com.nokia.em.poseidon.services.conninfo.BasicConnectionFilter;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.gui.FileNameValidatorHandlerImpl;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoService;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Site Information Service Handler that launches a SiteInfoDialog and closes it
 * on view close.
 */
public class SiteInfoServiceHandler implements PTreeViewCloseListener {
    /**
     * Resolved for this class; supplies the help id, the dialog title and the print prefix
     * strings.
     */
    ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

    /**
     * Looked up once per handler, so both launch methods and treeViewClosed start and stop
     * collection on the same service instance.
     */
    private SiteInfoService mySiteInfoService = PoseidonRuntime
            .getRuntime().getService(SiteInfoService.class);

    private String myHelpTag;

    /**
     * Can be null; getSiteName checks for that and falls back to an empty name.
     */
    private ConnectionInfo myConnectionInfo = PoseidonRuntime
            .getRuntime().getService(ConnectionInfo.class);

    public SiteInfoServiceHandler() {
        // The help id is read once here and reused for every dialog this handler opens.
        myHelpTag = myResourceBundle.getString("Site_Information_HelpId");
    }

    /**
     * Opens the full site information dialog.
     */
    public void launchSiteInformation() {
        SiteInfoTreeModel treeModel = new SiteInfoTreeModel();
        // Null constraints make SiteInfoTreeModel load the whole hierarchy rather than a subset.
        treeModel.initialise(null);

        // creating the site information dialog
        PTreeViewController treeViewController = PTreeViewFactory
                .createTreeView(PTreeViewFactory.ViewType.DIALOG,
                        PoseidonRuntime.getRuntime()
                                .getService(UserInterface.class).getFrame(),
                        treeModel, getSiteName(), new Dimension(
                                DEFAULT_SITEINFO_DIALOG_WIDTH,
                                DEFAULT_SITEINFO_DIALOG_HEIGHT));
        // The localized title is set here; the site name was already passed separately to
        // createTreeView.
        treeViewController.setTitle(myResourceBundle
                .getString("Site_Information_Title"));
        // Closing the dialog then calls treeViewClosed, which stops the collection started below;
        // without this registration collection would keep running after the dialog is gone.
        treeViewController.addTreeViewClosingListener(this);

        // add help item to the site info services
        treeViewController.setHelpButtonAction(myHelpTag);
        treeViewController.setContextSpecificTooltipData(myResourceBundle
                .getString("Site_Information_Title"));
        // Started only after the closing listener is registered, so a close from this point on
        // still stops it.
        mySiteInfoService.collectSiteInformation();

        // add the custom handler for file name validation on save to file
        // and print
        addInvalidFileNameHandler(treeViewController,
                new SiteInfoFileNameValidatorHandlerImpl());

        // The cast relies on the DIALOG view type requested above; another view type would throw
        // ClassCastException here.
        PTreeViewDialogView view = (PTreeViewDialogView) treeViewController
                .getView();
        // Keeps the dialog from being shrunk below 890 by 700 pixels.
        view.setMinimumSize(new Dimension(890, 700));
        // Shown last so title, help, handlers and listener are all in place before the user can
        // act on the dialog.
        treeViewController.setVisible(true);
    }

    // Used when user wants specific information of site to be shown
    public void launchSpecificInformation(final String[] ids) {
        // The same ids both build the model and drive collectSpecificInformation below, so the
        // nodes shown match what is collected.
        SiteInfoTreeModel treeModel = new SiteInfoTreeModel();
        treeModel.initialise(ids);

        treeModel.getMainLevelNodes();
        PTreeViewController treeViewController = PTreeViewFactory
                .createTreeView(PTreeViewFactory.ViewType.DIALOG,
                        PoseidonRuntime.getRuntime()
                                .getService(UserInterface.class).getFrame(),
                        treeModel, getSiteName(), new Dimension(
                                DEFAULT_SITEINFO_DIALOG_WIDTH,
                                DEFAULT_SITEINFO_DIALOG_HEIGHT));
        treeViewController.setTitle(myResourceBundle
                .getString("Site_Information_Title"));
        treeViewController.addTreeViewClosingListener(this);

        // add help item to the site info services
        treeViewController.setHelpButtonAction(myHelpTag);
        treeViewController.setContextSpecificTooltipData(myResourceBundle
                .getString("Site_Information_Title"));
        PTreeViewDialogView view = (PTreeViewDialogView) treeViewController
                .getView();
        view.setMinimumSize(new Dimension(890, 700));
        // Unlike the full launch, this view starts fully collapsed.
        view.collapseAll();

        // Start collecting specific information of site
        mySiteInfoService.collectSpecificInformation(ids);

        // add the custom handler for file name validation on save to file
        // and print
        addInvalidFileNameHandler(treeViewController,
                new SiteInfoFileNameValidatorHandlerImpl());

        // set the view to visible
        treeViewController.setVisible(true);
    }

    /**
     * Installs the handler on the controller and also on each top-level PTitleNode, so save and
     * print started from those nodes go through the same file-name validation; deeper nodes and
     * non-title nodes are left as they are. It reads the main-level nodes from the controller's
     * model, so the model must already be initialised.
     */
    private void addInvalidFileNameHandler(
            PTreeViewController treeViewController,
            PTreeViewCommandHandlerImpl handler) {
        // add the custom handler for file name validation on save to file
        // and print
        treeViewController.setTreeViewHandler(handler);

        PAbstractNode[] nodes = (treeViewController.getModel())
                .getMainLevelNodes();

        // set the custom handler for title nodes
        for (PAbstractNode node : nodes) {
            if (node instanceof PTitleNode) {
                ((PTitleNode) node).setCommandHandler(handler);
            }
        }
    }

    /**
     * Closing-listener callback for dialogs opened by either launch method; ends the collection
     * they started.
     */
    public void treeViewClosed() {
        mySiteInfoService.stopInformationCollection();
    }

    /**
     * Returns the network element name from the latest CONNECTED event. When there is no
     * ConnectionInfo service or no such event, it returns "", leaving the dialog's site name
     * blank.
     */
    private String getSiteName() {
        String siteName = "";
        if (myConnectionInfo == null) {
            return siteName;
        }
        ConnectionEvent connEvent = myConnectionInfo
                .getLatestConnectionEvent(new BasicConnectionFilter(
                        ConnectionStatus.CONNECTED));
        if (connEvent != null) {
            siteName = connEvent.getNetworkElementName();
        }
        return siteName;
    }

    // size of the Site Information Dialog
    public static final int DEFAULT_SITEINFO_DIALOG_WIDTH = 840;
    /**
     * Default dialog size passed to createTreeView by both launch methods.
     */
    public static final int DEFAULT_SITEINFO_DIALOG_HEIGHT = 700;

    // site information specific file name validator handler
    private class SiteInfoFileNameValidatorHandlerImpl extends
            FileNameValidatorHandlerImpl {

        /**
         * Delegates unchanged to the base file-name validator.
         */
        @Override
        public void handleSaveAction(PTreeViewFileWriter fileWriter,
                Component parentComponent, PAbstractNode node, String title,
                String siteName) {
            super.handleSaveAction(fileWriter, parentComponent, node, title,
                    siteName);
        }

        @Override
        public void handlePrintAction(PTreeViewPrinter printer,
                PAbstractNode node, String title) {
            String printTitle = title;
            // Only the synthetic root titled "DUMMY_ROOT" gets a prefixed title. For example, with
            // prefix P and title "Site Info", the print title becomes "P site info"; other nodes
            // print with their title unchanged.
            if ("DUMMY_ROOT".equals(node.getTitle())) {
                printTitle = myResourceBundle
                        .getString("Print_Site_Information_Prefix")
                        + " "
                        + title.toLowerCase();
            }
            super.handlePrintAction(printer, node, printTitle);
        }
    }
}
