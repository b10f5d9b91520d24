/*
 * Builds the tree of display nodes for a commissioning session view, chosen by the requested
 * level. Report data gets an identification table, then the mediators' parameter nodes, additional
 * settings, tests and active site alarms, in that order. Commissioning and delta commissioning
 * data get only the mediator nodes, and any other level gets an empty info. Each table row has two
 * cells: a label in system text style and a value in value text style. Failures from a single
 * mediator, setting, test or alarm are logged and skipped, so the other sources still appear.
 */
package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableCellWrapper;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.services.alarms.PAlarmService;
import com.nokia.em.sitemgr.services.certificate.CertificateViewService;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.text.TimestampFormatter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * This is a utility class for creating commission info elements
 */
public final class InfoBuilder {

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private InfoBuilder() {

    }

    private static final Logger myLogger = Logger.getLogger(InfoBuilder.class);

    /**
     * Builds the commissioning parameters information for mediators to be shown.
     *
     * @param level
     *            Type of commission information
     * @param session
     *            Commissioning session
     * @param commissionMediators
     *            List of commission mediators which creates info
     * @return CommissionInfo which gathers commissioning parameters from the mediators and puts them into the view of the correct commissioning type
     */
    public static CommissionParameterInfo buildInfo(final ParameterLevel level, final CommissionSession session, final List<CommissionMediator> commissionMediators) {

        // Starts empty, so a level that matches no branch below is returned with no nodes.
        CommissionParameterInfo info = new CommissionParameterInfo();

        // The level is dereferenced here, so a null level throws NullPointerException.
        if (level.equals(ParameterLevel.COMMISSIONING_REPORT_DATA)) {

            // The report branch adds the mediator parameters itself, between identification and
            // additional settings.
            createReportData(level, commissionMediators, info, session);

        } else if (level.equals(ParameterLevel.COMMISSIONING_DATA) || level.equals(ParameterLevel.DELTA_COMMISSIONING_DATA)) {

            createCommissioningData(level, commissionMediators, info);
        }

        return info;
    }

    private static void createReportData(final ParameterLevel level, final List<CommissionMediator> commissionMediators, final CommissionParameterInfo info, final CommissionSession session) {

        // Add report identification
        info.addNode(createReportIdentificationNode(session));

        // Add commissioning parameters
        createCommissioningData(level, commissionMediators, info);

        // Add additional settings
        info.addNode(createAdditionalSettingsNode(session.getAdditionalSettings()));

        // Add tests
        info.addNode(createTestsNode(session.getTests(), level));

        // Add site alarms
        info.addNode(createAlarmsNode());
    }

    /**
     * Returns a title node with one table child whose rows are date, author, an optional NTP
     * connection row, commissioning type, commissioned elements and BTS state.
     */
    private static PAbstractNode createReportIdentificationNode(final CommissionSession session) {

        ResourceBundle bundle = I18n.getI18n().getBundle(InfoBuilder.class);

        PTitleNode infoNode = new PTitleNode(bundle.getString("SitemgrInfoBuilder.ReportIdentification"), true, 0, new ImageIcon());

        // The report date uses the short formatter, while alarm times use the long one.
        DateFormat format = TimestampFormatter.getShortFormatter();

        PTableLeafNode node = new PTableLeafNode(false, false);

        addRowToNode(node, bundle.getString("SitemgrInfoBuilder.Date"), format.format(new Date()));

        // 1009: user name property of the session
        Object prop = session.getProperty(1009);

        // A missing or non-String author property becomes an empty cell, not an absent row.
        String author = castToString(prop);

        addRowToNode(node, bundle.getString("SitemgrInfoBuilder.Author"), author);
        // 1008: NTP connection state
        prop = getCommissionSessionFactory().getStatefulProperty(1008);

        // The NTP row appears only when the property exists, whereas the BTS state row below is
        // always added and shows "" when its property is absent.
        if (prop != null) {
            addRowToNode(node, bundle.getString("SitemgrInfoBuilder.NTP_Connection"), castToString(prop));
        }

        addRowToNode(node, bundle.getString("SitemgrInfoBuilder.CommissioningType"), parseCommissionType(session.getCommissionType()));

        StringBuilder commissionedElements = new StringBuilder();

        // Names are joined with a separator only between entries: targets A, B and C give "A, B,
        // C", and no targets give "".
        for (CommissionableElement target : session.getCommissionTargets()) {
            if(commissionedElements.length() != 0) {
                commissionedElements.append(", ");
            }

            commissionedElements.append(target.getName());
        }

        addRowToNode(node, bundle.getString("SitemgrInfoBuilder.CommissionedElements"), commissionedElements.toString());
        // 1010: BTS state
        addRowToNode(node, bundle.getString("SitemgrInfoBuilder.BTSState"), castToString(getCommissionSessionFactory().getStatefulProperty(1010)));

        // If attaching the table fails, the error is logged and the title node is still returned,
        // without its rows.
        try {

            infoNode.addChild(node);

        } catch(UnsupportedOperationException exception) {

            Logger.getLogger(InfoBuilder.class).error("Adding Report Identification Node to rootnode threw an exception", exception);
        }

        return infoNode;
    }

    private static String castToString(final Object value) {

        // Any value that is not a String, including null, maps to "".
        if (value != null && value instanceof String) {
            return (String) value;
        }

        return "";
    }

    private static String parseCommissionType(final CommissionType type) {

        StringBuilder returnValue = new StringBuilder();

        ResourceBundle bundle = I18n.getI18n().getBundle(InfoBuilder.class);

        // A null type throws NullPointerException, and any type without its own case gets the
        // unspecified text.
        switch(type) {

        case TEMPLATE:

            returnValue.append(bundle.getString("SitemgrInfoBuilder.Template_Text"));
            break;

        case PLANNED:

            returnValue.append(bundle.getString("SitemgrInfoBuilder.Planned_Text"));
            break;

        case MANUAL:

            returnValue.append(bundle.getString("SitemgrInfoBuilder.Manual_Text"));
            break;

        case RECONFIGURATION:

            returnValue.append(bundle.getString("SitemgrInfoBuilder.Reconfiguration_Text"));
            break;

        default:

            returnValue.append(bundle.getString("SitemgrInfoBuilder.Uspecified_Type_Text"));
            break;
        }

        return returnValue.toString();
    }

    private static void createCommissioningData(final ParameterLevel level, final List<CommissionMediator> commissionMediators, final CommissionParameterInfo info) {

        // Nodes keep mediator order, and each mediator's own nodes keep their order.
        List<PAbstractNode> nodes = getMediatorCommissioningParameters(level, commissionMediators);

        for(PAbstractNode node : nodes) info.addNode(node);
    }

    private static List<PAbstractNode> getMediatorCommissioningParameters(final ParameterLevel level, final List<CommissionMediator> commissionMediators) {

        List<PAbstractNode> mediatorNodes = new ArrayList<PAbstractNode>();

        for(CommissionMediator mediator : commissionMediators) {

            List<PAbstractNode> singleMedatorNodes = null;

            // An exception from one mediator is logged, and that mediator contributes nothing
            // while the loop continues with the next.
            try {
                singleMedatorNodes = mediator.getCommissioningParameters(level);
            } catch(Exception e) {
                myLogger.error("Error happened when getting the commissioing parameters from mediator: " + mediator.getElement().getName() + ". Error message:  ", e);
                singleMedatorNodes = null;
            }

            // Null or empty results add nothing.
            if(singleMedatorNodes != null  && singleMedatorNodes.size() > 0) mediatorNodes.addAll(singleMedatorNodes);
        }

        return mediatorNodes;
    }


    /**
     * The certificate node, when present, comes first, followed by each setting's report nodes in
     * list order.
     */
    private static PAbstractNode createAdditionalSettingsNode(final List<AdditionalSetting> additionalSettings) {

        PTitleNode settingsNode = new PTitleNode(I18n.getI18n().getBundle(InfoBuilder.class).getString("SitemgrInfoBuilder.AdditionalSettings"), true,
                0,
                new ImageIcon());

        PAbstractNode certNode = createCertificatesNode();

        // createCertificatesNode gives null when no CertificateViewService is registered.
        if(certNode != null) {

            settingsNode.addChild(certNode);
        }


        if(additionalSettings != null && additionalSettings.size() > 0) {

            for(AdditionalSetting setting : additionalSettings) {

                // If a setting throws partway through, nodes already attached stay and the rest of
                // that setting is skipped. Later settings are still processed.
                try {

                    List<PAbstractNode> reportData = setting.getReportData();

                    if(reportData == null || reportData.isEmpty()) continue;

                    for(PAbstractNode reportNode : reportData) {

                        if(reportNode != null) {

                            // Update the node to correct type
                            update(reportNode);

                            // Each node is restyled by update before it is attached, so its leaf
                            // titles get data state 3.
                            settingsNode.addChild(reportNode);

                        }
                    }


                } catch(Exception e) {

                    Logger.getLogger(InfoBuilder.class).error("Adding " + "Additional Setting" + " Node threw an exception", e);
                }

            }

        }

        return settingsNode;
    }

    private static PAbstractNode createCertificatesNode() {

        CertificateViewService certiViewService = PoseidonRuntime.getRuntime().getService(CertificateViewService.class);

        if(certiViewService == null) return null;

        return certiViewService.getCertificateInfoNode();

    }

    /**
     * Returns null unless at least one test has a status other than null or UNAVAILABLE. For
     * example, statuses [UNAVAILABLE, null] give no tests node at all.
     */
    private static PAbstractNode createTestsNode(final List<Test> tests, final ParameterLevel level) {

        boolean isTested = false;

        if(tests != null && tests.size() > 0) {

            for(Test test : tests) {

                if(test.getStatus() == null || test.getStatus() == Test.Status.UNAVAILABLE) continue;

                isTested = true;

                break;
            }
        }

        if(!isTested) return null;

        PTitleNode testsNode = new PTitleNode(I18n.getI18n().getBundle(InfoBuilder.class).getString("InfoBuilder.SiteTests"), true,
                0,
                new ImageIcon());

        // Once the node exists, every test with a non-null result is included, even tests whose
        // status is UNAVAILABLE.
        if(tests != null && tests.size() > 0) {

            for(Test test : tests) {

                try {

                    if(test.getResult(level) != null) {

                        // Level-0 title children are demoted to level 1 so they nest under the
                        // tests title. Because update runs afterwards, leaf titles end with data
                        // state 3 and inner titles with 0.
                        PAbstractNode reportNode = updateMainLevelNode(test.getResult(level));

                        // Update the node to correct type
                        update(reportNode);

                        testsNode.addChild(reportNode);

                    } else {

                        Logger.getLogger(InfoBuilder.class).error(test.getName() + " didn't return PAbstractNode in getResult()");
                    }

                } catch(Exception e) {

                    Logger.getLogger(InfoBuilder.class).error("Adding Report Identification Node to rootnode threw an exception", e);
                }

            }

        }


        return testsNode;

    }

    /**
     * Walks the tree depth first. A level-0 title child is replaced at the same index by a new
     * level-1 title with the same title, selection, icon and children, and the walk then descends
     * into it. Any other title child gets data state 0 before the walk descends.
     */
    private static PAbstractNode updateMainLevelNode(final PAbstractNode reportNode) {

        if(reportNode.getChildren() != null && reportNode.getChildren().length > 0) {

            for(PAbstractNode childNode : reportNode.getChildren()) {

                if(childNode.getLevel() == 0 && childNode instanceof PTitleNode) {

                    PAbstractNode tempChildNode = new PTitleNode(childNode.getTitle(), childNode.isSelected(), 1,
                            ((PTitleNode)childNode).getIcon());

                    // The original children move to the replacement in their original order.
                    tempChildNode.addChildren(childNode.getChildren());

                    // The index is read before removal so the replacement takes the original
                    // position among its siblings.
                    int index = reportNode.getChildIndex(childNode);

                    reportNode.removeChild(childNode);

                    reportNode.addChild(tempChildNode, index);

                    updateMainLevelNode(tempChildNode);

                } else {

                    // Non-title children, such as tables, are only descended into, and their state
                    // is left as it is.
                    if(childNode instanceof PTitleNode) {

                        ((PTitleNode)childNode).setDataState(0, null, null);

                    }

                    updateMainLevelNode(childNode);

                }


            }
        }

        return reportNode;

    }


    /**
     * Returns null when there are no active alarms. Otherwise each alarm becomes a level-1 title
     * holding a table of time, source and code.
     */
    private static PAbstractNode createAlarmsNode() {

        PAlarmService alarmService = PoseidonRuntime.getRuntime().getService(PAlarmService.class);

        List<PAlarmEntry> activeAlarms = alarmService.getAllActiveAlarms();

        if(activeAlarms == null || activeAlarms.size() == 0) return null;


        ResourceBundle bundle = I18n.getI18n().getBundle(InfoBuilder.class);
        PTitleNode alarmsNode = new PTitleNode(bundle.getString("InfoBuilder.ActiveSiteAlarms"), true,
                0,
                new ImageIcon());

        for(PAlarmEntry entry : activeAlarms) {

            // The header reads as severity text, then " - ", then the alarm description.
            PTitleNode singleAlarmNode = new PTitleNode(parseAlarmHeader(entry) , true,
                    1,
                    new ImageIcon());

            PTableLeafNode singleAlarmTableNode = new PTableLeafNode(false, false);

            String time = "";

            // Timing source 0 gives the bare time, and 1 appends the PC-time label. Any other
            // source leaves the time cell empty.
            if(entry.getTimingSource() == 0) {

                time =  formatTime(entry.getTime());

            } else if(entry.getTimingSource() == 1){

                time =  formatTime(entry.getTime()) + " " + bundle.getString("InfoBuilder.TimeStamp_PcTime_Text");
            }

            addRowToNode(singleAlarmTableNode, bundle.getString("InfoBuilder.Time"), time);
            addRowToNode(singleAlarmTableNode, bundle.getString("InfoBuilder.Source"), entry.getSource());
            addRowToNode(singleAlarmTableNode, bundle.getString("InfoBuilder.Code"), String.valueOf(entry.getAlarmCode()));

            try {

                // If either attach fails, the error is logged and that alarm is left out of the
                // alarms node.
                singleAlarmNode.addChild(singleAlarmTableNode);

                alarmsNode.addChild(singleAlarmNode);

            } catch(UnsupportedOperationException exception) {

                Logger.getLogger(InfoBuilder.class).error("Adding Report Identification Node to rootnode threw an exception", exception);
            }
        }

        return alarmsNode;
    }

    private static String parseAlarmHeader(final PAlarmEntry alarm) {

        StringBuilder returnValue = new StringBuilder();

        ResourceBundle bundle = I18n.getI18n().getBundle(InfoBuilder.class);

        // Severities 0 to 3 map to warning, minor, major and critical, and any other value maps to
        // the unspecified text. For example, severity 2 with description X gives the major text,
        // then " - X".
        switch(alarm.getSeverity()) {

        case 0:

            returnValue.append(bundle.getString("InfoBuilder.Warning_Text") + " - ");
            break;

        case 1:

            returnValue.append(bundle.getString("InfoBuilder.Minor_Text") + " - ");
            break;

        case 2:

            returnValue.append(bundle.getString("InfoBuilder.Major_Text") + " - ");
            break;

        case 3:

            returnValue.append(bundle.getString("InfoBuilder.Critical_Text") + " - ");
            break;

        default:

            returnValue.append(bundle.getString("InfoBuilder.Uspecified_Severity_Text") + " - ");
            break;
        }

        return returnValue.append(alarm.getDescription()).toString();
    }


    /**
     * Returns "-" when either the calendar or the formatter is null.
     */
    private static String formatTime(final Calendar calendar) {

        DateFormat dateFormat = TimestampFormatter.getLongFormatter();

        if(calendar != null && dateFormat != null) {

            // Setting the entry's own calendar makes the formatter use that calendar's settings,
            // such as its time zone, rather than the default.
            dateFormat.setCalendar(calendar);

            return dateFormat.format(calendar.getTime());

        }

        return "-";
    }

    /**
     * Removes null values from given array of the parameters and saves the remaining values to new row
     *
     * @param node
     *            PTableLeafNode which the new row will be added
     * @param values
     *            Array which has the wanted information in row format
     */
    private static void addRowToNode(final PTableLeafNode node, final Object[] values) {

        // Only null elements are dropped, so the stored row can be shorter than the given array.
        Vector<Object> vector = new Vector<Object>();

        for (Object value : values) {

            if (value == null) continue; //ignore null values

            vector.add(value);
        }

        node.addRow(vector);
    }

    /**
     * Adds new row to PTableLeafNode presented in view.
     *
     * @param node
     *            PTableLeafNode which the new row will be added
     * @param label
     *            String which will be presented as row header
     * @param value
     *            String which will be presented as row value
     *
     */
    private static void addRowToNode(final PTableLeafNode node, final String label, final String value) {

        // A null value is wrapped in a cell, not dropped, so the row always has two cells.
        addRowToNode(node, new PTableCellWrapper[] { new PTableCellWrapper(label, ClientProperties.LABEL_SYSTEM_TEXT), new PTableCellWrapper(value, ClientProperties.LABEL_VALUE_TEXT) });
    }

    /**
     * Looked up from the runtime on each call, not cached.
     */
    private static CommissionSessionFactory getCommissionSessionFactory() {

        return PoseidonRuntime.getRuntime().getService(CommissionSessionFactory.class);
    }
    /**
     * Will go through the node tree recursively and make sure all the existing nodes are correct type terminal nodes.
     *
     * @param node
     *            Node to be updated
     * @return Updated node
     */
    public static PAbstractNode update(final PAbstractNode node) {
        // A node with null or empty children counts as a leaf and is restyled. Inner nodes are
        // changed only through their descendants.
        if (isTerminalNode(node)) {
            return updateTerminalNode(node);
        }

        // Inner title nodes keep their data state here, and only leaves are touched.
        for(PAbstractNode childNode : node.getChildren()) {
            update(childNode);
        }

        return node;
    }

    private static boolean isTerminalNode(final PAbstractNode node) {
        return node.getChildren() == null || node.getChildren().length == 0;
    }

    /**
     * Checks all nodes if they are type correct. If not it will be changed to correct type.
     *
     * @param node
     *            Node to be updated
     * @return Updated node
     */
    public static PAbstractNode updateTerminalNode(final PAbstractNode node) {

        // A leaf title gets data state 3.
        if(node instanceof PTitleNode) {

            ((PTitleNode)node).setDataState(3, null, null);
        }

        if(node instanceof PTableLeafNode) {

            TableModel tableModel = ((PTableLeafNode)node).getTableModel();

            // Only tables whose first column header is empty are changed. Each first-column value
            // is replaced by a system-text cell holding its string form, with null becoming "".
            // For example, a cell value of 42 becomes a cell showing "42".
            if(tableModel != null && tableModel.getColumnName(0).isEmpty()) {

                for(int i=0; i < tableModel.getRowCount(); i++) {

                    PTableCellWrapper cellWrapper = new PTableCellWrapper((tableModel.getValueAt(i, 0) == null ? "" : tableModel.getValueAt(i, 0).toString()), ClientProperties.LABEL_SYSTEM_TEXT);

                    tableModel.setValueAt(cellWrapper,  i,  0);
                }
            }
        }

        return node;
    }
}
