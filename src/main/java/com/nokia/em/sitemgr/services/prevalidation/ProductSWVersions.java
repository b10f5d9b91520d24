package com.nokia.em.sitemgr.services.prevalidation;

import com.nokia.em.poseidon.util.xml.XmlUtils;

import java.io.FileInputStream;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class holds the information about which product supports
 * which software versions. This class is of Singleton kind.
 *
 */
public final class ProductSWVersions {
    
    private static ProductSWVersions theInstance;
    
    private final Map<String, Set<String>> myProductSWVersions = new TreeMap<String, Set<String>>();
    
    private static final String NODENAME_PRODUCT = "Product";
    
    private static final String NODENAME_SWVERSION = "SWVersion";
    
    /**
     * Constructor.
     */
    private ProductSWVersions() {
        
    }
    
    /**
     * Gets the Instance.
     * @return the Instance.
     */
    public static ProductSWVersions getInstance() {
        if (theInstance == null) {
            theInstance = new ProductSWVersions();
        }
        return theInstance;
    }
    
    /**
     * Loads the product supported software versions from the input stream.
     * The input stream must be in the xml form. The xml must be of the form
     *  
     * <Products>
     *     <Product name="Flexi">
     *         <SWVersion>RU4.1</SWVersion>
     *         <SWVersion>FP4.1</SWVersion> 
     *     </Product>
     * </Products>
     * 
     * @param aIS the input stream.
     */
    public void load(FileInputStream aIS) {
        
        // Each load replaces all earlier data, so products missing from the new document are no
        // longer known.
        myProductSWVersions.clear();
        
        Document doc = XmlUtils.getInstance().parseDoc(aIS);
        
        // Only direct children of the root element are scanned.
        NodeList products = doc.getDocumentElement().getChildNodes();
        
        for (int i=0; i<products.getLength(); i++) {
            Node productCandidate = products.item(i);
            
            // Names match ignoring case, so "product" also counts. Text and whitespace nodes fail
            // this test and are skipped.
            if (productCandidate.getNodeName().equalsIgnoreCase(NODENAME_PRODUCT)) {
                // PRODUCT NODE
                String productName = productCandidate.getAttributes().item(0).getNodeValue(); // The product name.
                
                // SW Version
                NodeList swVersionsNode = productCandidate.getChildNodes();
                
                // A TreeSet sorts and drops duplicates, for example RU4.1, FP4.1, RU4.1 becomes
                // [FP4.1, RU4.1].
                Set<String> swVersions = new TreeSet<String>();
                
                for (int j=0; j<swVersionsNode.getLength(); j++) {
                    Node swVersionCandidate = swVersionsNode.item(j);
                    
                    if (swVersionCandidate.getNodeName().equalsIgnoreCase(NODENAME_SWVERSION)) {
                        // Takes the value of the first child, which is the text of the SWVersion
                        // element.
                        swVersions.add(swVersionCandidate.getFirstChild().getNodeValue());
                    }
                }
                
                // A repeated product name replaces the earlier set rather than merging with it. A
                // product with no SWVersion maps to an empty set.
                myProductSWVersions.put(productName, swVersions);
            }
        }
    }
    
    /**
     * Gets the Supported SW versions by the passed product.
     * @param aProduct the product name.
     * @return The supported by the passed product.
     */
    public Set<String> getSWVersions(String aProduct) {
        // Null for a product that was not loaded. The stored set itself is returned, so changes to
        // it change this object.
        return myProductSWVersions.get(aProduct);
    }
}
