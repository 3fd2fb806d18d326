/*
 * Holds one document's name, type, availability, days to expiry and status, and doubles as its own
 * Comparator. The comparator ranks documents by status text only: NONCOMPLIANT, then
 * APPROCHINGNONCOMPLIANCE, then PENDING, then any other status, ignoring case.
 */
package com.rallevik.driver.lite.models;

import java.util.Comparator;

public class DocumentDTO implements Comparator<DocumentDTO> {

	private String documentName;
	private String documentType;
	private String documentAvailability;
	private int expiryDays;
	private String documentStatus;

	public String getDocumentAvailability() {
		return documentAvailability;
	}

	public String getDocumentName() {
		return documentName;
	}

	public String getDocumentStatus() {
		return documentStatus;
	}

	public String getDocumentType() {
		return documentType;
	}

	public int getExpiryDays() {
		return expiryDays;
	}

	public void setDocumentAvailability(String documentAvailability) {
		this.documentAvailability = documentAvailability;
	}

	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}

	public void setDocumentStatus(String documentStatus) {
		this.documentStatus = documentStatus;
	}

	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	public void setExpiryDays(int expiryDays) {
		this.expiryDays = expiryDays;
	}


	// Orders non-compliant documents first, then approaching non-compliance, then pending.
	@Override
	public int compare(DocumentDTO lhs, DocumentDTO rhs) {

		String status1 = lhs.documentStatus;
		String status2 = rhs.documentStatus;
		
		// Both statuses must be non-null: status1 is dereferenced here, and status2 is
		// dereferenced in the next branch whenever this test fails.
		if (status1.equalsIgnoreCase(status2)) {
			return 0;
		}
		else if (status1.equalsIgnoreCase("NONCOMPLIANT") && !status2.equalsIgnoreCase("NONCOMPLIANT")) {
			// Example: lhs "noncompliant" against rhs "PENDING" returns -1 here, so the
			// noncompliant document sorts first.
			return -1;
		} else if (!status1.equalsIgnoreCase("NONCOMPLIANT") && status2.equalsIgnoreCase("NONCOMPLIANT")) {
			return 1;
		}
		
		else if (status1.equalsIgnoreCase("APPROCHINGNONCOMPLIANCE") && !status2.equalsIgnoreCase("APPROCHINGNONCOMPLIANCE")) {
			// Only reached when neither status is NONCOMPLIANT, so this tier ranks below it.
			return -1;
		}else if (!status1.equalsIgnoreCase("APPROCHINGNONCOMPLIANCE") && status2.equalsIgnoreCase("APPROCHINGNONCOMPLIANCE")) {
			return 1;
		}
		
		else if (status1.equalsIgnoreCase("PENDING") && !status2.equalsIgnoreCase("PENDING")) {
			return -1;
		} else if (!status1.equalsIgnoreCase("PENDING") && status2.equalsIgnoreCase("PENDING")) {
			return 1;
		} else {
			// Two statuses outside the three named ones, such as two different unknown values,
			// compare as equal, and a stable sort keeps their input order.
			return 0;
		}

	}

}
