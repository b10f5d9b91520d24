/*
 * Builds the display tree of a set of managed objects under one root title node. Each managed
 * object added gets a title node whose children are, in order, a table of its parameters, one
 * title node per list, then its child objects, added recursively. When metadata is given, the
 * constructor fills a static name map keyed by class, "class/param" and "class/param/itemParam",
 * and the name getters look labels up there, falling back to the key. Without metadata, raw names
 * and values are used. Subclasses can filter child objects and lists through the two boolean
 * hooks.
 */
package com.nokia.em.sitemgr.gui.commission;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLLogicalValidatorBase;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableCellWrapper;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewModel;
import com.nokia.em.sitemgr.gui.FileNameValidatorHandlerImpl;
import com.nokia.widgets.ClientProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * This class contains the tree view model for SCF file.
 *
 */
public class SCFFileTreeViewModel implements PTreeViewModel {

    /**
     * Resource bundle.
     */
    private final ResourceBundle myRB;

    /**
     * Root node.
     */
    private final PAbstractNode myRootNode;

	/**
	 * When null, every label uses raw names, for example "class-id" for objects, and
	 * parseParameterNames adds nothing.
	 */
	private RAMLMetaDataFile myMetaData;

    /**
     * When true, object nodes are labelled with the distinguished name instead of the class-and-id
     * name.
     */
    private boolean myUseDistName;

	/**
     * Root wrapper.
     */
    private static final PAbstractNode[] ROOT_WRAPPER = new PAbstractNode[1];

    /**
     * Initializes tree.
     */
    public SCFFileTreeViewModel(RAMLMetaDataFile metadataFile, final String rootNodeText) {
    	// myMetaData must be set before parseParameterNames runs, because that method reads it and
    	// otherwise adds nothing to the name map.
    	myMetaData = metadataFile;
    	parseParameterNames();
        myRB = I18n.getI18n().getBundle(SCFFileTreeViewModel.class);
        // The root sits at level 0, while every node added below it is created with level 1.
        myRootNode = new PTitleNode(rootNodeText, true, 0, new ImageIcon());
        ((PTitleNode) myRootNode).setCommandHandler(new FileNameValidatorHandlerImpl());
    }

    /**
     * Initialise.
     *
     * @param constraints  Constraints.
     */
    public void initialise(final Object[] constraints) {
    }

    /**
     * Main levelnodes.
     *
     * @return Main level nodes/
     * @see com.nokia.em.poseidon.gui.treeview.PTreeViewModel#getMainLevelNodes()
     */
    public PAbstractNode[] getMainLevelNodes() {
        // The array is static and shared by all instances, so each call writes this model's root
        // into slot 0 and returns that same array.
        ROOT_WRAPPER[0] = myRootNode;
        return ROOT_WRAPPER;
    }

    /**
     * Clears model.
     */
    public void clearModel() {
        // Only the children are removed; the root node and its command handler stay for reuse.
        final PAbstractNode[] children = myRootNode.getChildren();
        myRootNode.removeChildren(children);
    }

    /**
     * Adds a new managed object.
     *
     * @param object Managed object.
     */
    public void addManagedObject(final RAMLManagedObject object) {
        StringBuilder name = new StringBuilder();
        if (isUseDistName()) {
            name.append(object.getDistName());
        }else {
            name.append(getMoName(object));
        }
        final PAbstractNode newNode = new PTitleNode(name.toString(), true,
                1, null);
        myRootNode.addChild(newNode);
        // The parameter table is added before the list nodes, so it is always the first child of
        // the object node.
        PAbstractNode[] lists = addLists(object);
        newNode.addChild(addParameters(object));
        // addChildren is skipped when no list passed isValidList.
        if (lists.length > 0) {
            newNode.addChildren(lists);
        }
        // Every object returned by getChildMOs(1) that passes isMoVisible is added under this node
        // through addChildManagedObject.
        final List<RAMLManagedObject> childObjects = object
                .getChildMOs(1);
        for (final RAMLManagedObject childObject : childObjects) {
            if (this.isMoVisible(childObject)) {
                addChildManagedObject(childObject, newNode);
            }
        }
    }
    
    /**
     * Add new deleted Managed Object
     * @param object managed object to be added
     */
    public void addDeletedManagedObject(final RAMLManagedObject object) {
    	StringBuilder name = new StringBuilder();
    	if (isUseDistName()) {
            name.append(object.getDistName());
        } else {
            name.append(getMoName(object));
        }
        final PTitleNode newNode = new PTitleNode(name.toString(), true,
                1, null);
        // A deleted object is shown only as a title node with data state 2 and the
        // "DataToBeDeleted" text; it gets no parameter, list or child nodes.
        newNode.setDataState(2, myRB.getString("DataToBeDeleted"), null);
        myRootNode.addChild(newNode);
    }

    /**
     * Adds a new managed object.
     *
     * @param object Managed object
     * @param parentNode Parent Node
     */
    public void addChildManagedObject(final RAMLManagedObject object, PAbstractNode parentNode) {
        // Works like addManagedObject but attaches to the given parent, so the tree's depth
        // follows the object hierarchy.
        StringBuilder name = new StringBuilder();
        if (isUseDistName()) {
            name.append(object.getDistName());
        } else {
            name.append(getMoName(object));
        }
        final PAbstractNode newNode = new PTitleNode(name.toString(), true,
                1, null);
        parentNode.addChild(newNode);
        
        PAbstractNode[] lists = addLists(object);
        newNode.addChild(addParameters(object));
        if (lists.length > 0) {
            newNode.addChildren(lists);
        }
        final List<RAMLManagedObject> childObjects = object
                .getChildMOs(1);
        for (final RAMLManagedObject childObject : childObjects) {
        	if (this.isMoVisible(childObject)) {
        		addChildManagedObject(childObject, newNode);
        	}
        }
    }
    
    /**
     * Hook for subclasses; the default shows every child object.
     */
    protected boolean isMoVisible(RAMLManagedObject childObject) {
    	return true;
    }
    
    /**
     * Parameter lists give one table node, and item lists give one title node per item. Any such
     * node whose getValues is null or empty is left out.
     */
    protected PAbstractNode[] addLists(final RAMLManagedObject object) {
        List<RAMLList<?>> lists = object.getLists();
        final List<PAbstractNode> listNodes = new ArrayList<PAbstractNode>(); 
        for (RAMLList<?> ramlList : lists) {
            if (!this.isValidList(ramlList)) {
            	continue;
            }            
            final PTitleNode listNode = new PTitleNode(getListName(ramlList), true, 1, null);
            if (ramlList instanceof RAMLParameterList) {
            	PAbstractNode node = this.addListParameters((RAMLParameterList)ramlList);
            	if (node.getValues() != null && node.getValues().length > 0 ) { 
            		listNode.addChild(node);
            	}
            } else {
            	List<PAbstractNode> nodes = this.addListParameters((RAMLItemList)ramlList, getListName(ramlList));
            	for (PAbstractNode node : nodes) {
            		if (node.getValues() != null && node.getValues().length > 0 ) {
            			listNode.addChild(node);
            		}
            	}
            }
            // lists without any content are shown in a separate data state
            if (listNode.getChildren() == null || listNode.getChildren().length == 0) {
            	// A list with no remaining child still gets a node, marked with data state 3.
            	listNode.setDataState(3, null, null);
            }
            listNodes.add(listNode);
        }
        return listNodes.toArray(new PAbstractNode[listNodes.size()]);
    }
    
    /**
     * Hook for subclasses; the default keeps every list.
     */
    protected boolean isValidList(RAMLList<?> ramlList) {
    	return true;
    }

	/**
	 * The numbering starts at 1, so a list shown as "Cells" with three items yields "Cells-1",
	 * "Cells-2" and "Cells-3". The name passed in is already the display name.
	 */
	public List<PAbstractNode> addListParameters(final RAMLItemList itemList, String itemListName) {
		List<PAbstractNode> nodes = new ArrayList<PAbstractNode>();
        int id = 0;
		List<RAMLItem> items = itemList.getItems();
		for (RAMLItem item : items) {
			id++;
			final PTitleNode listNode = new PTitleNode(itemListName + "-" + id, 
								true, 1, null);
            final PTableLeafNode newNode = new PTableLeafNode(
                    true, false);
            // The item-list overload is used so that labels are looked up under "class/list/param"
            // keys.
            addParameters(itemList, item.getParameters(), newNode);
            listNode.addChild(newNode);
            nodes.add(listNode);
		}
		return nodes;
	}
	
	/**
	 * The table node is returned even when no row was added; addLists drops it if it has no
	 * values.
	 */
	public PAbstractNode addListParameters(final RAMLParameterList paramList) {
        final List<RAMLParameter> params = paramList.getParameters();
        final PTableLeafNode newNode = new PTableLeafNode(
                true, false);
        addParameters(params, newNode);
        return newNode;
	}

    /**
     * Adds parameters for managed object.
     *
     * @param object Managed object.
     * @return Parameters node
     */
    public PAbstractNode addParameters(final RAMLManagedObject object) {
        final PTableLeafNode newNode = new PTableLeafNode(
                true, false);
        final List<RAMLParameter> params = object.getParameters();
        addParameters(params, newNode);
		return newNode;
    }

	/**
	 * Parameters whose metadata marks them hidden are skipped, while parameters without metadata
	 * are shown. A row holds a label cell only when the name is non-empty, so a nameless parameter
	 * gives a one-cell row holding just its value.
	 */
	protected void addParameters(final RAMLItemList itemList, final List<RAMLParameter> params,
			final PTableLeafNode newNode) {
		PTableCellWrapper tableCell = null;
        for (RAMLParameter parameter : params) {
        	if (parameter.getMetaData() != null && !parameter.getMetaData().isVisibleInGUI()) {
        		continue;
        	}
            final Vector row = new Vector();
            if (parameter.getName() != null && !("".equals(parameter.getName())) ) {
            	tableCell = new PTableCellWrapper(getListParamName(itemList, parameter) + ":",
        										ClientProperties.LABEL_SYSTEM_TEXT);
	            row.add(tableCell);
            }
            row.add(this.getUIValue(parameter));
            newNode.addRow(row);
        }
	}
    
    
    /**
     * Adds parameters as rows of the given node.
     *
     * @param params Parameters.
     * @param newNode Node receiving the rows.
     */
    protected void addParameters(final List<RAMLParameter> params,
    		final PTableLeafNode newNode) {
		// Same row rules as the item-list overload, but labels come from "class/param" keys.
		PTableCellWrapper tableCell = null;
        for (RAMLParameter parameter : params) {
        	if (parameter.getMetaData() != null && !parameter.getMetaData().isVisibleInGUI()) {
        		continue;
        	}
            final Vector row = new Vector();
            if (parameter.getName() != null && !("".equals(parameter.getName())) ) {
            	tableCell = new PTableCellWrapper(getParameterName(parameter) + ":",
        										ClientProperties.LABEL_SYSTEM_TEXT);
	            row.add(tableCell);
            }
            row.add(this.getUIValue(parameter));
            newNode.addRow(row);
        }
    }

	/**
	 * Any exception from the validator's formatting falls back to the raw value, so a malformed
	 * value still shows.
	 */
	protected String getUIValue(RAMLParameter parameter) {
		if (parameter.getMetaData() == null) {
			return parameter.getValue();
		}
		try {
			return RAMLLogicalValidatorBase.getUIValue(parameter);
		} catch(Exception e) {
			return parameter.getValue();
		}

	}

	/**
	 * An unknown key is returned unchanged; for example, "ABC/foo" with no entry is shown as
	 * "ABC/foo".
	 */
	protected static String readFullName(String key) {
    	String fullName = PARAMETER_NAMES.get(key);
    	if (fullName != null) {
    		return fullName;
    	}
    	return key;
    }
    /**
     * The map is static, so entries from every metadata file loaded stay for all instances, and
     * later files overwrite equal keys.
     */
    private final static Map<String, String> PARAMETER_NAMES = new HashMap<String, String>();
    protected void parseParameterNames() {
    	if (myMetaData != null) {
	    	for (RAMLMetaManagedObject metaMO : myMetaData.getMetaManagedObjects()) {
	    		// A class name maps to itself, so object labels show the class name even with
	    		// metadata.
	    		PARAMETER_NAMES.put(metaMO.getClassName(), metaMO.getClassName());
	    		for (RAMLMetaParameter param : metaMO.getMetaParameters()) {
	    			// For a complex-typed parameter, each member is registered under a three-part
	    			// key, matching what getListParamName builds.
	    			if (param.getValueType() instanceof RAMLComplexType) {
		    			for(RAMLMetaParameter itemParam : ((RAMLComplexType)param.getValueType())
		    																.getParameters()) {
		    				PARAMETER_NAMES.put(
		    						metaMO.getClassName() + "/" + param.getName() + "/"  + itemParam.getName(),
		    						itemParam.getFullName());
		    			}    		
	    			}
	    			// This two-part key matches what getParameterName and getListName build.
	    			PARAMETER_NAMES.put(metaMO.getClassName() + "/" + param.getName(),
	    								param.getFullName());
	    		}
	    	}
    	}
    }

    public boolean isUseDistName() {
        return myUseDistName;
    }

    public void setUseDistName(boolean useDistName) {
        this.myUseDistName = useDistName;
    }

	protected String getMoName(final RAMLManagedObject object) {
		final String moClass = object.getMOClass();
		if (myMetaData == null) {
			// For class "ABC" and id 5, this gives "ABC-5", while the metadata branch below gives
			// "ABC 5".
			return moClass + "-" + object.getId();
		}
		return readFullName(moClass) + " " + object.getId();
	}

	protected String getParameterName(final RAMLParameter parameter) {
		if (myMetaData == null) {
			return parameter.getName();
		}
		// The key uses the class of the parameter's own managed object.
		return readFullName(parameter.getManagedObject().getMOClass() + "/" + parameter.getName());
	}
	
	protected String getListName(final RAMLList<?> ramlList) {
		if (myMetaData == null) {
			return ramlList.getName();
		}
		// Lists are keyed like parameters, by their object's class and the list name.
		return readFullName(ramlList.getManagedObject().getMOClass() + "/" + ramlList.getName());
	}	

	protected String getListParamName(final RAMLItemList itemList, final RAMLParameter parameter) {
		if (myMetaData == null) {
			return parameter.getName();
		}
		// Item-list parameters need the list name in the middle of the key to reach the
		// complex-type member names.
		return readFullName(parameter.getManagedObject().getMOClass() + "/"
				+ itemList.getName()  + "/" + parameter.getName());
	}		

}
