/*
 * Stand-in for the platform's definitions of data choosers that a plug-in registers.
 */
package com.talrarex.util.form.datachooser;

import java.util.List;

public interface StandardDataChooserDef {

	List<String> getIds();

	List<CustomKeys> getCustomKeys(String id, String language);

	Definition getDef(String id, String language);

	List<FormCriteria> getFormCriteria(String id, String language);

	List<Mappings> getMappings(String id, String language);
}
