package com.nokia.em.sitemgr.frameworks.raml;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLHeader;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLLogEntry;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfException;
import com.nokia.em.sitemgr.services.commission.ScfInformation;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This is an utility class for handling different RAMLEntries. 
 */
public final class RAMLUtils
{
	private static long HUGE_FILE_SIZE = 8*1024*1024;
    private static Logger theLogger = Logger.getLogger( RAMLUtils.class );
    private static ResourceBundle myRB = I18n.getI18n().getBaseBundle();

    private static final Map< String, RAMLMetaDataFile > metaDataCache = new HashMap< String, RAMLMetaDataFile >();
    private static final FixedSizeCacheMap< File, List< RAMLValidationResult > > myRAMLFileValidationCache = new FixedSizeCacheMap< File, List< RAMLValidationResult > >();
    private static RAMLMetaDataFile myOriginalMetaData = null;

    public static final String theDEFAULT_SCF_USER = "BTSSM";
    public static final String SCFConstant_MRBTS = "MRBTS";
    public static final String SCFConstant_FTM = "FTM";
    public static final String IS_SAVING_SCF = "isSaving";

    private RAMLUtils()
    {
    }

    /**
     * Parses RAML files and returns Entries found in them.
     * 
     * @param aRAMLFiles
     *            RAML files for parsing.
     * @return List of RAMLEntries found in RAML files.
     * @throws IllegalArgumentException
     *             If Provided file is not valid RAML.
     */
    public static List< RAMLEntry > getRAMLEntries( final List< File > aRAMLFiles ) throws IllegalArgumentException
    {
        // The first unreadable file aborts the whole call, and entries from earlier files are not
        // returned. Each root MO, one with no parent, gives one entry.
        List< RAMLEntry > entries = new ArrayList< RAMLEntry >(3);
        for ( File file : aRAMLFiles )
        {
            RAMLFile ramlFile = null;
            try
            {
                ramlFile = new RAMLFile( file );
            }
            catch ( Exception e )
            // ParserConfigurationException, SAXException, IOException
            {
                theLogger.debug( "Failed to parse RAML file. ", e );
                throw new IllegalArgumentException( "Not valid RAML-file." );
            }
    
            List< RAMLCMData > cmDatas = ramlFile.getCMData();
            for ( RAMLCMData cmData : cmDatas )
            {
                List< RAMLManagedObject > rootMos = getRootManagedObjects( cmData );
                for ( RAMLManagedObject mo : rootMos )
                {
                    RAMLEntry entry = new RAMLEntry( mo );
                    entries.add( entry );
                }
            }
        }

        return entries;
    }

    /**
     * Return list of root ManagedObject under cmdata.
     * 
     * @param cmData
     * @return list of root ManagedObject.
     */
    public static List< RAMLManagedObject > getRootManagedObjects( final RAMLCMData cmData )
    {
        List< RAMLManagedObject > mos = cmData.getMOs();
        List< RAMLManagedObject > rootMos = new ArrayList< RAMLManagedObject >(1);
        for ( RAMLManagedObject mo : mos )
        {
            if ( mo.getParentMO() == null )
            {
                rootMos.add( mo );
            }
        }
        return rootMos;
    }

    /**
     * Gets ram structure validation from cache based on file. If not found, then it is calculated and result is
     * returned.
     * 
     * @param file
     * @return List of validation results
     * @throws ScfException
     */
    public static List< RAMLValidationResult > validateRAMLStructs( final File file ) throws ScfException
    {
        // The cache is keyed by File. A stored result is reused for the same File even if its
        // content has changed, until clear() runs.
        List< RAMLValidationResult > result = myRAMLFileValidationCache.get( file );
        if ( result == null )
        {
            result = RAMLCaches.getInstance().getRAMLStructs( file );
            myRAMLFileValidationCache.put( file, result );
        }
        return result;
    }

    /*
     * Prevalidates an SCF: reports multiple CMDatas, duplicate distNames and MOs whose parent is missing.
     */
    static List< RAMLValidationResult > getValidateRAMLList( final File file ) throws ScfException
    {
        List< RAMLValidationResult > results = new ArrayList< RAMLValidationResult >();
        if ( file == null )
        {
            return results;
        }
        try
        {
            Document doc = RAMLCaches.getInstance().getDocument( file );
            // A well-formed document whose root is not raml gives no results rather than an error.
            if ( !isRAML( doc ) )
            {
                return results;
            }
            RAMLFile ramlFile = RAMLCaches.getInstance().getRAMLFile( file, doc );
            // Drops this method's reference to the parsed Document once the RAMLFile has been
            // built.
            doc = null;
            List< RAMLCMData > cmDatas = ramlFile.getCMData();
            // When there is more than one CMData, only this single error is reported and the
            // per-MO checks are skipped. A file with no CMData fails at get(0) below, and that
            // failure ends up as ScfException.
            if ( cmDatas.size() > 1 )
            {
                RAMLValidationResult result = RAMLValidationResult.createErrorResult();
                result.setVersion( "N/A" );
                result.setDistName( "N/A" );
                result.setParameterName( "" );
                result.setDetails( I18n.getI18n().getBundle( RAMLUtils.class ).getString(
                        "Prevalidation.Extra.Cmdata_Text" ) );
                result.setText( "Incomplete Configuration" );
                results.add( result );
            }
            else
            {
                List< RAMLManagedObject > mos = cmDatas.get( 0 ).getMOs();
                Set< String > distNames = new HashSet< String >(mos.size());
                int size = mos.size();
                // first, check the distNames
                for ( int i = 0; i < size; i++ )
                {
                    RAMLManagedObject mo = mos.get( i );
                    // MOs with an empty id anywhere in their chain are left out of the duplicate
                    // check.
                    if ( isDistNameValid( mo ) )
                    {
                        String distName = mo.getDistName();
                        // An error is reported for each repeat after the first, so three MOs with
                        // the same distName give two results.
                        if ( distNames.contains( distName ) )
                        {
                            RAMLValidationResult result = RAMLValidationResult.createErrorResult();
                            result.setVersion( "N/A" );
                            result.setDistName( distName );
                            result.setParameterName( "" );
                            final String formattedDetails = MessageFormat.format( I18n//
                                    .getI18n()//
                                    .getBundle( RAMLUtils.class )//
                                    .getString( "Prevalidation.DuplicateDistName" ),
                                    distName );
                            result.setDetails( formattedDetails );
                            result.setText( I18n //
                                    .getI18n()//
                                    .getBundle( RAMLUtils.class )//
                                    .getString( "Prevalidation.IncompleteConfiguration_Text" ) );
                            results.add( result );
                        }
                        distNames.add( distName );
                    }
                }
                for ( RAMLManagedObject mo : mos )
                {
                    // checks for incomplete configs
                    if ( ( mo.getParentMO() == null ) && !isRootMo( mo ) )
                    {
                        // isRootMo was false, so the distName contains "/" and lastIndex is at
                        // least 0. The substring is the parent's distName.
                        int lastIndex = mo.getDistName().lastIndexOf( "/" );
                        RAMLValidationResult result = RAMLValidationResult.createErrorResult();
                        result.setVersion( mo.getVersion() );
                        result.setDistName( mo.getDistName() );
                        result.setParameterName( "" );
                        result.setDetails( MessageFormat
                                .format( I18n //
                                        .getI18n() //
                                        .getBundle( RAMLUtils.class ) //
                                        .getString( "Prevalidation.Extra.Cmdata_Text" ),
                                        mo.getDistName().substring( 0, lastIndex ) ) );
                        result.setText( I18n //
                                .getI18n() //
                                .getBundle( RAMLUtils.class ) //
                                .getString( "Prevalidation.IncompleteConfiguration_Text" ) );
                        results.add( result );
                    }
                }
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            theLogger.debug( "Failed to parse RAML file. ", e );
            throw new ScfException( "Given file is not in supported format!" );
        }
        return results;
    }

    private static boolean isRootMo( final RAMLManagedObject mo )
    {
        // An MO counts as a root when its distName has no "/" or its class is FTM or MRBTS. Such
        // MOs are never reported as missing a parent.
        return ( mo.getDistName().lastIndexOf( "/" ) < 0 ) || "FTM".equals( mo.getMOClass() )
                || "MRBTS".equals( mo.getMOClass() );
    }

    /**
     * Recurses up the parent chain. The distName is valid only when this MO and every ancestor has
     * a non-empty id.
     */
    private static boolean isDistNameValid( final RAMLManagedObject managedObject )
    {
        if ( managedObject.getId().isEmpty() )
        {
            return false;
        }
        RAMLManagedObject parentMO = managedObject.getParentMO();
        if ( parentMO != null )
        {
            return isDistNameValid( parentMO );
        }
        return true;
    }

    /**
     * Creates {@link Document} fro the given RAML {@link File}.
     * 
     * @param aRAMLFile
     *            RAML file.
     * @return {@link Document} of the RAML file given.
     * @throws ParserConfigurationException
     *             is thrown if parser cannot be configured
     * @throws SAXException
     *             is thrown if XML is not well formed
     * @throws IOException
     *             is thrown if RAML file cannot be read
     */
    static Document createDocument( final File aRAMLFile ) throws ParserConfigurationException, SAXException,
            IOException
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // external entities are never loaded
        factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
        factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setEntityResolver( new EntityResolver()
        {
            // If caller gives dtd as external resource Document creation will fail if it is not accessible, Resolves
            // external DTD resources with empty string.
            @Override
            public InputSource resolveEntity( final String publicId, final String systemId )
            {
                // Any systemId containing ".dtd" after its first character is answered with a bare
                // XML declaration, so parsing does not need the DTD to be reachable. Other
                // entities return null and are resolved the default way.
                if ( systemId.indexOf( ".dtd" ) > 0 )
                {
                    return new InputSource( new ByteArrayInputStream( "<?xml version='1.0' encoding='UTF-8'?>"
                            .getBytes() ) );
                }
                return null;
            }
        } );

        return builder.parse( aRAMLFile );
    }

    /**
     * This method chooses one entry from provided RAML file based on target class.
     * 
     * @param aRAMLFile
     *            RAML file containing data.
     * @param aTargetClasName
     *            Name of the target class.
     * @return RAMLEntry of targeted class of null if it is not found.
     * @throws IllegalArgumentException
     *             If Provided file is not valid RAML.
     */
    public static RAMLEntry getRAMLEntryForTarget( final File aRAMLFile, final String aTargetClasName )
            throws IllegalArgumentException
    {
        RAMLFile ramlFile = null;
        try
        {
            ramlFile = RAMLCaches.getInstance().getRAMLFile( aRAMLFile );
        }
        catch ( Exception e )
        // ParserConfigurationException, SAXException, IOException
        {
            theLogger.debug( "Failed to parse RAML file. ", e );
            throw new IllegalArgumentException( "Not valid RAML-file." );
        }

        return getRAMLEntryForTarget( ramlFile, aTargetClasName );
    }

    /**
     * This method chooses one entry from provided RAML file based on target class.
     * 
     * @param aRAMLFile
     *            RAML file containing data.
     * @param aTargetClasName
     *            Name of the target class.
     * @return RAMLEntry of targeted class of null if it is not found.
     */
    public static RAMLEntry getRAMLEntryForTarget( final RAMLFile aRAMLFile, final String aTargetClasName )
    {
        List< RAMLCMData > cmDatas = aRAMLFile.getCMData();
        for ( RAMLCMData cmData : cmDatas )
        {
            List< RAMLManagedObject > mos = cmData.getMOs();
            for ( RAMLManagedObject mo : mos )
            {
                if ( mo.getParentMO() == null )
                {
                    RAMLEntry entry = new RAMLEntry( mo );
                    // Returns the first root MO, in CMData and then MO order, whose class matches
                    // exactly.
                    if ( entry.getRootElementClassName().equals( aTargetClasName ) )
                    {
                        return entry;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Checks whether the document root element is a raml element.
     * 
     * @param aDoc
     *            XML document.
     * @return true if the root element is raml, otherwise false.
     */
    public static boolean isRAML( final Document aDoc )
    {
        // The comparison ignores case, so "RAML" is accepted too.
        return "raml".equalsIgnoreCase( aDoc.getDocumentElement().getNodeName() );
    }

    /***************************************************************************
     ******************************* MetaData **********************************
     ***************************************************************************/
    private static String getMetaDataPath( final String aVersion )
    {
        // Dots are removed and the version is lower-cased before it is put into the bundle
        // pattern: "18.0.A" becomes "180a".
        String versionPackage = aVersion.replaceAll( "\\.", "" ).toLowerCase();
        return MessageFormat.format( I18n.getI18n().getBaseBundle().getString( "SCFMetaDataPath" ), versionPackage );
    }

    /**
     * Gets Meta-Data File from JAR with given path. Creates Meta-Data file if not found in cache.
     * 
     * @param aPath
     *            Path to Meta-Data-File
     * @return Meta-Data file
     */
    public static RAMLMetaDataFile getRAMLMetaDataFileByPath( final String aPath )
    {
        // Only successful loads are cached. A missing resource or a parse failure returns null and
        // is tried again on the next call.
        RAMLMetaDataFile mdFile = metaDataCache.get( aPath );
        if ( mdFile == null )
        {
            try
            {
                final InputStream metaFileStream = RAMLUtils.class.getClassLoader().getResourceAsStream( aPath );
                if( metaFileStream != null )
                {
                    mdFile = new RAMLMetaDataFile( metaFileStream );
                    metaDataCache.put( aPath, mdFile );
                }
                else
                    theLogger.error( "Can't find metadata file by path: " + aPath);
                // The stream is closed once the metadata is built, and also in the branch where it
                // was not found.
                IOUtils.closeQuietly( metaFileStream );
            }
            catch ( Exception e )
            {
                theLogger.fatal( "Failed to create metadata file by path:" + aPath, e );
            }
        }
        return mdFile;
    }

    /**
     * Gets Meta-Data File by given version of BTS from JAR. Creates Meta_Data File if not found in cache.
     * 
     * @param aVersion
     *            Version of BTS used to select the Meta-Data file
     * @return Meta-Data file
     */
    public static RAMLMetaDataFile getOriginalRAMLMetaDataFileByVersion( final String aVersion )
    {
        try
        {
            // Only the first successful load is kept. Later calls return that same metadata
            // whatever version they pass. A failed load leaves the field null, so the next call
            // tries again.
            if( myOriginalMetaData == null )
            {
                final InputStream metaFileStream = RAMLUtils.class.getClassLoader().getResourceAsStream(
                        getMetaDataPath( aVersion ) );
                if( metaFileStream != null )
                    myOriginalMetaData =  new RAMLMetaDataFile( metaFileStream );
                else
                    theLogger.error( "Can't find metadata file by version: " + aVersion + ", file path:" +getMetaDataPath( aVersion ) );
                IOUtils.closeQuietly( metaFileStream );
            }
        }
        catch ( Exception e )
        {
            theLogger.fatal( "Failed to create metadata file by version:" + aVersion, e );
        }
        return myOriginalMetaData;
    }

    /**
     * Gets Meta-Data File from JAR based on the path defined in resource bundle
     * 
     * @return Meta-Data file
     */
    public static RAMLMetaDataFile getRAMLMetaDataFile( )
    {
        return getRAMLMetaDataFileByPath( I18n.getI18n().getBaseBundle().getString( "SCFMetaDataPath" ) );
    }

    /**
     * Gets Meta-Data File by given version of BTS from JAR. Creates Meta_Data File if not found in cache.
     * 
     * @param aVersion
     *            Version of BTS used to select the Meta-Data file
     * @return Meta-Data file
     */
    public static RAMLMetaDataFile getRAMLMetaDataFile( final String aVersion )
    {
        final String path = getMetaDataPath( aVersion );
        return getRAMLMetaDataFileByPath( path );
    }
    
    private static String getVendorMetaDataPath(String aVersion)
    {
        String versionPackage = aVersion.replaceAll( "\\.", "" ).toLowerCase();
        return MessageFormat.format( I18n.getI18n().getBaseBundle().getString( "VendorSCFMetaDataPath" ), versionPackage );
    }

    public static RAMLMetaDataFile getVendorRAMLMetaDataFile(final String aVersion)
    {
        final String path = getVendorMetaDataPath(aVersion);
        return getRAMLMetaDataFileByPath( path );
    }

    /***************************************************************************
     ******************************** Logging **********************************
     ***************************************************************************/

    /**
     * Adds log entry to RAML file without specifying log content. If using the other overloaded method instead, it is
     * possible to specify also some log content.
     * 
     * @param aHeader
     * @param aAppInfo
     * @param aAppVersion
     * @param aAction
     */
    public static void addRAMLHeaderLog( final RAMLHeader aHeader, final String aAppInfo, final String aAppVersion,
            final String aAction )
    {
        addRAMLHeaderLog( aHeader, aAppInfo, aAppVersion, aAction, null, null );
    }

    /**
     * Adds log entry to RAML file specifying log content that is an input.
     * 
     * @param aHeader
     *            file header
     * @param aAppInfo
     *            application install location
     * @param aAppVersion
     *            current bts sm version
     * @param aAction
     *            action that was just performed (Commissioning, Discommissioning, etc.)
     * @param aLogContent
     *            information about program or exception or anything
     */
    public static void addRAMLHeaderLog( final RAMLHeader aHeader,
                                         final String aAppInfo,
                                         final String aAppVersion,
                                         final String aAction,
                                         final String aLogContent )
    {
        addRAMLHeaderLog( aHeader, aAppInfo, aAppVersion, aAction, aLogContent, null );
    }

    /**
     * Adds log entry to RAML file specifying log content and time stamp.
     * 
     * @param aHeader
     *            file header
     * @param aAppInfo
     *            application install location
     * @param aAppVersion
     *            current bts sm version
     * @param aAction
     *            action that was just performed (Commissioning, Discommissioning, etc.)
     * @param aLogContent
     *            information about program or exception or anything
     * @param aTime
     *            time stamp if not specified current time will be used
     */
    public static void addRAMLHeaderLog( final RAMLHeader aHeader,
                                         final String aAppInfo,
                                         final String aAppVersion,
                                         final String aAction,
                                         final String aLogContent,
                                         final String aTime )
    {
        RAMLLogEntry logEntry = new RAMLLogEntry();
        logEntry.setAction( aAction );
        logEntry.setAppInfo( aAppInfo );
        logEntry.setAppVersion( aAppVersion );
        SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" );
        Calendar c = Calendar.getInstance();
        // A null or empty aTime is replaced by the current local time, with no zone offset. The
        // user is always theDEFAULT_SCF_USER.
        logEntry.setDateTime( ( aTime != null && !"".equals( aTime ) ) ? aTime : formatter.format( c.getTime() ) );
        logEntry.setContent( aLogContent );
        logEntry.setUser( theDEFAULT_SCF_USER );
        aHeader.addLog( logEntry );
    }

    /***************************************************************************
     ******************************* COPY FUNCS ********************************
     ***************************************************************************/

    public static RAMLManagedObject copy( final RAMLManagedObject aRoot )
    {
        // The root is copied into a fresh CMData first, and its children are then copied into that
        // same CMData.
        RAMLManagedObject copyObject = copyTo( aRoot, new RAMLCMData() );
        copyChilds( aRoot, copyObject.getCMData() );
        return copyObject;
    }

    private static String generateMOClassWithPrefix( final RAMLManagedObject aMO )
    {
        // With a prefix p, the class becomes "p:Class". With an empty prefix, the bare class is
        // used.
        return aMO.getMOClassPrefix().isEmpty() ? aMO.getMOClass() :
                aMO.getMOClassPrefix() + ":" + aMO.getMOClass();
    }

    private static void copyParameters( final RAMLManagedObject aSource, final RAMLManagedObject aTarget )
    {
        List parameters = aSource.getParameters();

        for ( int i = 0; i < parameters.size(); i++ )
        {
            copyParameter( aTarget, ( RAMLParameter ) parameters.get( i ) );
        }
    }

    private static void copyLists( final RAMLManagedObject aSource, final RAMLManagedObject aTarget )
    {
        for ( RAMLList< ? > list : aSource.getLists() )
        {
            // Any list that is not a RAMLItemList is treated as a RAMLParameterList, and the cast
            // in copyParamList throws for any other type.
            if ( list instanceof RAMLItemList )
            {
                copyItemList( aTarget, list );
            }
            else
            {
                copyParamList( aTarget, list );
            }
        }
    }

    private static void copyChilds( final RAMLManagedObject aSource, final RAMLCMData targetCMData )
    {
        for ( RAMLManagedObject sourceChild : aSource.getChildMOs() )
        {
            copyTo( sourceChild, targetCMData );
        }
    }

    public static RAMLManagedObject copyTo( final RAMLManagedObject aSource, final RAMLCMData targetCMData )
    {
        // The copy keeps the source distName and class and belongs to targetCMData. Version and
        // operation are set only when the source has them.
        RAMLManagedObject target = new RAMLManagedObject( aSource.getDistName(),
                generateMOClassWithPrefix( aSource ), targetCMData );
        copyAttributes( aSource, target );
        String version = aSource.getVersion();
        if ( version != null )
        {
            target.setVersion( version );
        }
        
        String operation = aSource.getOperation();
        if ( operation != null )
        {
            target.setOperation( operation );
        }
        copyParameters( aSource, target );
        copyLists( aSource, target );
        return target;
    }

    public static void copyAttributes( final RAMLManagedObject aSource, final RAMLManagedObject aTarget )
    {
        List< String > attrKeys = aSource.getAttributeKeys();
        for ( String attrKey : attrKeys )
        {
            aTarget.setAttribute( attrKey, aSource.getAttribute( attrKey ) );
        }
    }

    public static void copyParameter( final RAMLManagedObject aTarget, final RAMLParameter aRAMLParameter )
    {
        aTarget.setParameter( new RAMLParameter( aRAMLParameter.getName(), aRAMLParameter.getValue() ) );
    }

    @SuppressWarnings ( "unchecked" )
    public static void copyItemList( final RAMLManagedObject aTarget, final RAMLList aRAMLList )
    {
        RAMLItemList sourceList = ( RAMLItemList ) aRAMLList;
        RAMLItemList copyList = new RAMLItemList();
        copyList.setName( sourceList.getName() );
        copyList.setRAMLManagedObject( aTarget );

        List sourceItems = sourceList.getAllItems();
        for ( int i = 0; i < sourceItems.size(); i++ )
        {
            RAMLItem sourceItem = ( RAMLItem ) sourceItems.get( i );
            List sourceParameters = sourceItem.getParameters();
            RAMLItem targetItem = new RAMLItem();
            for ( int j = 0; j < sourceParameters.size(); j++ )
            {
                RAMLParameter sourceP = ( RAMLParameter ) sourceParameters.get( j );
                RAMLParameter targetP = new RAMLParameter( sourceP.getName(), sourceP.getValue() );
                // The copied parameters point at the target MO, not the source.
                targetP.setRAMLManagedObject( aTarget );
                targetItem.addParameter( targetP );
            }
            copyList.add( targetItem );
        }
        aTarget.addList( copyList );
    }

    @SuppressWarnings ( "unchecked" )
    public static void copyParamList( final RAMLManagedObject aTarget, final RAMLList aRAMLList )
    {
        RAMLParameterList sourceList = ( RAMLParameterList ) aRAMLList;
        RAMLParameterList copyList = new RAMLParameterList();
        copyList.setName( sourceList.getName() );
        copyList.setRAMLManagedObject( aTarget );

        List sourceParameters = sourceList.getParameters();
        for ( int j = 0; j < sourceParameters.size(); j++ )
        {
            RAMLParameter sourceP = ( RAMLParameter ) sourceParameters.get( j );
            RAMLParameter targetP = new RAMLParameter( sourceP.getName(), sourceP.getValue() );
            targetP.setRAMLManagedObject( aTarget );
            copyList.add( targetP );
        }
        aTarget.addList( copyList );
    }

    /**
     * Destroys all cached MetaData files and clears the MetaData cache.
     */
    public static void clearMetaDataCache()
    {
        // Each cached file is destroyed before the map is cleared. A later lookup by path loads
        // the file again.
        for ( RAMLMetaDataFile metaFile : metaDataCache.values() )
        {
            metaFile.destroy();
        }
        metaDataCache.clear();
    }

    /**
     * Checks from meta data that whether paramater is comissionable or not.
     * 
     * @param aParameter
     * @return true if it is comissionable.
     */
    public static boolean isParameterCommissionable( final Object aParameter )
    {
        try
        {
            RAMLMetaParameter mp = null;
            if ( aParameter instanceof RAMLMetaParameter )
            {
                mp = ( RAMLMetaParameter ) aParameter;
            }
            // This is a plain if, not else if, so a RAMLMetaParameter that is not also a
            // RAMLParameter or RAMLList keeps the mp set above.
            if ( aParameter instanceof RAMLParameter )
            {
                mp = ( ( RAMLParameter ) aParameter ).getMetaData();
            }
            else if ( aParameter instanceof RAMLList< ? > )
            {
                mp = ( ( RAMLList< ? > ) aParameter ).getMetaData();
            }
            // Missing metadata, unknown types and any exception all count as commissionable.
            if ( mp == null )
            {
                theLogger.debug( "Missing metadata for parameter: " + aParameter );
                return true;
            }
            return mp.isCommissionable();
        }
        catch ( Exception ex )
        {
            theLogger.debug( ex.toString(), ex );
            return true;
        }
    }

    /**
     * Clears RAMLUtils caches.
     */
    public static void clear()
    {
        // This leaves the metadata cache in place. clearMetaDataCache clears that one.
        RAMLCaches.getInstance().clear();
        myRAMLFileValidationCache.clear();
    }

    /**
     * 
     * Detaches cached meta data files from SCF in BTS SM.
     * 
     */
    public static void detachMetaDataFileFromSCF()
    {
        // Meta data file is attached from SCF for FZCBTS
        
    	if ( !ProductInfo.isFZCBTS() )
        {
            return;
        }
    	
        for ( RAMLMetaDataFile meta : metaDataCache.values() )
        {
            meta.detachFromSCF();
        }
        
    }

    /**
     * @return true, if saving is running.
     */
    public static boolean isCurrentlySaving()
    {
        final Object property = PoseidonRuntime.getRuntime().getRuntimeProperty( IS_SAVING_SCF );
        if ( property != null )
            return ( ( Boolean ) property ).booleanValue();
        else
        {
            return false;
        }
    }

    /**
     * Remove lists or parameter with any value that is empty from BTSEntry.
     * 
     * @param ramlFile
     */
    public static void removeBTSEmptyListAndParameters( final RAMLFile ramlFile )
    {
        List< RAMLManagedObject > moList = null;

        for ( RAMLCMData cmData : ramlFile.getCMData() )
        {
            moList = cmData.getMOs();
            for ( RAMLManagedObject mo : moList )
            {
                removeBTSEmptyListAndParameters( mo );
            }
        }
    }

    public static void removeBTSEmptyListAndParameters( final RAMLEntry ramlEntry )
    {
        if ( ramlEntry == null )
        {
            return;
        }

        // Every MO in the root's CMData is cleaned, not only the root itself.
        for ( final RAMLManagedObject mo : ramlEntry.getRootObject().getCMData().getMOs() )
        {
            removeBTSEmptyListAndParameters( mo );
        }
    }

    public static void removeBTSEmptyListAndParameters( final RAMLManagedObject mo )
    {
        // When a TRS plugin is present, MOs whose distName contains "FTM" are left untouched.
        if ( ProductInfo.hasTRSPlugin() && ( mo.getDistName().indexOf( "FTM" ) > -1 ) )
        {
            return;
        }
        // The keys are copied into a new set, so removing lists does not change the set being
        // looped over.
        Set< String > keys = new HashSet< String >(mo.getItemListsMap().keySet());

        for ( String key : keys )
        {
            RAMLList< ? > itemList = mo.getList( key );
            if ( itemList != null && itemList.size() == 0 ) // remove the lists that are empty
            {
                mo.removeList( key );
            }
        }

        List< RAMLParameter > parameters = mo.getParameters();
        for ( RAMLParameter parameter : parameters )
        {
            if ( isParamValueEmpty( parameter ) ) // remove parameters that are empty
            {
                mo.removeParameter( parameter.getName() );
            }
        }
    }

    private static boolean isParamValueEmpty( final RAMLParameter parameter )
    {

        // A value made only of whitespace counts as empty.
        return ( parameter.getValue() == null || parameter.getValue().trim().length() == 0 );
    }

    public static String getSiteIdFromMO( final RAMLManagedObject mo )
    {
        final String distName = mo.getDistName();
        // The +1 skips the one separator character after the root product name. With a root name
        // of, say, "R", the distName "R-7/X-1" gives start 2 and end 3, so the result is "7".
        final int startIndex = distName.indexOf( myRB.getString( "Root_Product_Name" ) )
                + myRB.getString( "Root_Product_Name" ).length() + 1;
        int endIndex = distName.indexOf( "/", startIndex );
        if ( endIndex < 0 )
        {
            // The id runs to the end of the distName when no "/" follows it.
            endIndex = distName.length(); // Reached end of DN.
        }
        return distName.substring( startIndex, endIndex );
    }

    public static boolean isTRSMO( final RAMLManagedObject mo )
    {
        return mo.getDistName().contains( "FTM" );
    }

    /**
     * Merge SCF file into current BTS.
     * 
     * @param deltaFile
     *            SCF file, which belongs to the new BTS.
     * @param btsSCFEntry
     *            BTS SCF, which is saved in BTS SM and which is a base for merging.
     */
    public static void mergeDeltaFile( final RAMLFile deltaFile, final RAMLEntry btsSCFEntry )
    {
        // Only the first CMData of the delta file is read. A delta file with no CMData makes
        // get(0) throw.
        if ( ( deltaFile == null ) || ( btsSCFEntry == null ) )
        {
            return;
        }

        // The CCN conversion runs on the delta before any MO is matched, so matching sees the
        // converted data.
        if ( RAMLSpareUtils.isSpareInUseInBTSSM() )
        {
            RAMLSpareUtils.convertCCN( deltaFile.getCMData().get( 0 ) );
        }

        RAMLManagedObject btsRootMO = btsSCFEntry.getRootObject();
        List< RAMLManagedObject > allDeltaMOs = deltaFile.getCMData().get( 0 ).getMOs();
        List< RAMLManagedObject > createMOs = new ArrayList< RAMLManagedObject >();
        for ( RAMLManagedObject deltaMO : allDeltaMOs )
        {
            if ( RAMLUtils.isTRSMO( deltaMO ) )
            {
                continue;
            }
            String operation = deltaMO.getOperation();
            // Matching is by class and id only, so a delta MO can match a BTS MO that sits under a
            // different parent.
            RAMLManagedObject btsMO = btsRootMO.getMOByClassAndId( deltaMO.getMOClass(), deltaMO.getId() );
            // if SCF contains deleting some existing MO in BTS then this MO will be deleted
            if ( ( btsMO != null ) && "delete".equals( operation ) )
            {
                // The removal uses the delta MO's distName, not the distName of the BTS MO it
                // matched.
                btsRootMO.getCMData().removeMOs( deltaMO.getDistName() );
            }
            // if SCF contains creation some MO which already exists in BTS, then MO will be updated
            else if ( "create".equals( operation ) || "auto".equals( operation ) )
            {
                if ( btsMO == null )
                {
                    // if parent MO of new MO exists in BTS, then new MO will be added to its parent MO
                    RAMLManagedObject parentMO = btsRootMO.getMOByClassAndId(
                            RAMLUtils.getParentMOClass( deltaMO.getDistName() ),
                            RAMLUtils.getParentMOid( deltaMO.getDistName() ) );
                    if ( parentMO != null )
                    {
                        btsRootMO.getCMData().addMO( deltaMO );
                    }
                    else
                    { // if parent MO of new MO doesn't exist in BTS, then it is needed to save MO
                        // to move it to next round/iteration.
                        createMOs.add( deltaMO );
                    }
                }
                else
                { // creating an MO that already exists in BTS updates it instead
                    updateMOParamsAndLists( deltaMO, btsMO );
                }
            }
            else if ( "update".equals( operation ) && ( btsMO != null ) )
            {
                updateMOParamsAndLists( deltaMO, btsMO );
            }
        }
        // MOs which parents doesn't exist in BTS need to be added on BTS
        addMOsRecursively( btsRootMO.getCMData(), createMOs );
    }

    /**
     * Adds each new MO whose parent (found by class and id from its distName) is already in the
     * CMData. The rest are retried in further rounds, so parents are placed before their children
     * whatever order the list is in.
     */
    private static void
            addMOsRecursively( final RAMLCMData cmdData, final List< RAMLManagedObject > newMOs )
    {
        List< RAMLManagedObject > tmpNewMOs = new ArrayList< RAMLManagedObject >();
        for ( RAMLManagedObject newMO : newMOs )
        {
            RAMLManagedObject parentMO = cmdData.getMOByClassAndId( RAMLUtils.getParentMOClass( newMO.getDistName() ),
                    RAMLUtils.getParentMOid( newMO.getDistName() ) );
            if ( parentMO != null )
            {
                cmdData.addMO( newMO );
            }
            else
            {
                tmpNewMOs.add( newMO );
            }
        }
        // Recursion happens only while a round has placed at least one MO and some are still left,
        // so it always ends. Each round places at least one MO, so there are never more rounds
        // than MOs. For example, if C is a child of B, B of A and A of an existing MO, and they
        // arrive in the order C, B, A, the rounds place A, then B, then C. MOs whose parent never
        // shows up are left out without any message.
        if ( !tmpNewMOs.isEmpty() && ( newMOs.size() != tmpNewMOs.size() ) )
        {
            RAMLUtils.addMOsRecursively( cmdData, tmpNewMOs );
        }
    }

    /**
     * The delta's own parameter and list objects are handed to the target, whereas the copy
     * helpers above build new objects.
     */
    private static void updateMOParamsAndLists( final RAMLManagedObject sourceMO, final RAMLManagedObject targetMO )
    {
        for ( RAMLParameter param : sourceMO.getParameters() )
        {
            targetMO.setParameter( param );
        }
        for ( RAMLList< ? > list : sourceMO.getLists() )
        {
            targetMO.addList( list );
        }
    }

    /**
     * Utility method should be used if we wanted to get MOname of some MO parent.
     */
    public static String getParentMOName( final String distName )
    {
        // For example, "MRBTS-1/LNBTS-2/LNCEL-3" gives parent distName "MRBTS-1/LNBTS-2" and
        // returns "LNBTS-2". "MRBTS-1/X-2" returns "MRBTS-1". A distName with no "/" has no
        // parent, so null is returned.
        int endIndex = distName.lastIndexOf( "/" );
        if ( endIndex == -1 )
        {
            return null;
        }
        String parentDistName = distName.substring( 0, endIndex );
        int parentStartIndex = parentDistName.lastIndexOf( "/" );
        String parentName = "";
        if ( parentStartIndex == -1 )
        {
            parentName = parentDistName;
        }
        else
        {
            // endIndex equals parentDistName.length(), so this takes the last segment of the
            // parent distName.
            parentName = parentDistName.substring( parentStartIndex + 1, endIndex );
        }
        return parentName;
    }

    public static String getParentMOClass( final String distName )
    {
        String parentMOName = RAMLUtils.getParentMOName( distName );
        if ( parentMOName == null )
        {
            return null;
        }
        // The class is the text before the first "-", so "LNBTS-2" gives "LNBTS". A parent name
        // with no "-" makes indexOf return -1, and the substring call then throws
        // StringIndexOutOfBoundsException.
        return parentMOName.substring( 0, parentMOName.indexOf( "-" ) );
    }

    public static String getParentMOid( final String distName )
    {
        String parentMOName = RAMLUtils.getParentMOName( distName );
        if ( parentMOName == null )
        {
            return null;
        }
        // The id is everything after the first "-": "X-1-2" gives "1-2". If there is no "-", the
        // whole name is returned.
        return parentMOName.substring( parentMOName.indexOf( "-" ) + 1, parentMOName.length() );
    }

    /**
     * Checks the validation results of all scf entries.
     * 
     * @param scfInfo
     * @return true, if at least one scf entry contains a valiation result with ERROR status.
     */
    public static boolean isValidationErrorResult( final ScfInformation scfInfo )
    {
        for ( ScfEntry entry : scfInfo.getEntries() )
        {
            for ( RAMLValidationResult result : entry.getValidationContext().getResults() )
            {
                // Returns at the first ERROR found in any entry. Warnings and other states do not
                // count.
                if ( result.getState() == RAMLValidationResult.State.ERROR )
                {
                    return true;
                }
            }
        }
        return false;
    }

    public static void updateValidationResultVersion( final RAMLValidationResult result )
    {
        if ( ( null == result.getVersion() ) || result.getVersion().isEmpty() )
        {
            final Object source = result.getSource();
            final String distName = result.getDistName();

            // The instanceof check is false for null, so the MO's version is used only when the
            // source is an MO. Otherwise the version is looked up from a non-empty distName.
            if ( ( source != null ) && ( source instanceof RAMLManagedObject ) )
            {
                result.setVersion( ( ( RAMLManagedObject ) source ).getVersion() );
            }
            else if ( !distName.isEmpty() )
            {
                result.setVersion( ProductInfo.getAdaptationVersionByDistName( distName ) );
            }
        }
    }

    public static RAMLList getListCopy( final RAMLList list, final RAMLManagedObject mo )
    {
        try
        {
            // The list class needs an accessible no-argument constructor. If it has none, the
            // exception is logged and null is returned.
            final RAMLList newList = list.getClass().newInstance();
            newList.setName( list.getName() );
            newList.setRAMLManagedObject( mo );
            // The objects returned by copyOfListObjects are added as they are, so both lists hold
            // the same element objects.
            for ( final Object i : list.copyOfListObjects() )
            {
                newList.add( i );
            }
            return newList;
        }
        catch ( final Exception e )
        {
            theLogger.debug( "Exception while getting list copy!", e );
        }
        return null;
    }

    /**
     * Utility functiona, if multiple threaded scf validation is enabled.
     * 
     * @param cmdata
     *            RAMLCMData
     * @return true if multithread valiation is enabled. Currently it always returns false.
     */
    public static boolean multipleTheadValidationEnabled( final RAMLCMData cmdata )
    {
        return false;
    }
    
    public static boolean isHugeSCF( final RAMLCMData cmdata )
    {
        if ( cmdata == null )
        {
            return false;
        }
            
        int size = cmdata.getMOs().size();
        
        // more than 6000 MOs counts as huge
        if ( size > 6000 )
        {
            return true;
        }
        
        return false;
    }

    
    public static boolean isHugeSCF( final File aSCFFile )
    {
        if ( aSCFFile == null || !aSCFFile.exists() )
            return false;
        
        long fileSize = aSCFFile.length();
        
        // files larger than HUGE_FILE_SIZE bytes count as huge
        if ( fileSize > HUGE_FILE_SIZE )
        {
            return true;
        }
        
        return false;
    }

   
}
