/*
 * Wraps one MIDP record store: open must run first and creates the store if absent; append stores
 * a string's default-charset bytes as a new record, load rebuilds the strings from record ids 1 to
 * the record count, and close releases the store. Errors are printed, not thrown.
 */
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public final class SaveStore // Generische Klasse um mit Records zu arbeiten
{
	/**
	 * Null until open succeeds.
	 */
	private RecordStore recordStore;
public final void open(String recName){
	try{	
		recordStore=RecordStore.openRecordStore(recName,true);
		System.out.println(" open record store"+recordStore);
		}
	catch(Exception e){
		e.printStackTrace();
	}
	}
public final void close(){
	System.out.println("record closed");
	try{
		recordStore.closeRecordStore();
	}
	catch(Exception e){
		e.printStackTrace();
	}
	}public final boolean append(String value) { // false when the record was not added
		System.out.println(" write records");
		byte[] rec = value.getBytes();
		try {
			recordStore.addRecord(rec,0,rec.length);
		}
catch(Exception e){
		e.printStackTrace();
		return false;
	}
		return true;
	}
public final Vector load(){
	byte[] recData = null;
	Vector v = new Vector();
	int len;
	try {
		recData = new byte[5];
		for (int i=1;i<=recordStore.getNumRecords();i++){
            // The buffer starts at 5 bytes and only grows, so one array is reused for every
            // record.
            if(recordStore.getRecordSize(i)>recData.length){
            	recData=new byte[recordStore.getRecordSize(i)];
            }
            // len keeps leftover bytes of a longer earlier record out of this string.
            len=recordStore.getRecord(i, recData, 0);
            v.addElement(new String(recData,0,len));
            
		}
	}
		catch(Exception e){
			e.printStackTrace();
		}
    return(v);
	}

	
}
