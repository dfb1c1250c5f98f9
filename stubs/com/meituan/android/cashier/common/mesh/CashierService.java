// Stands in for the standard cashier's Mesh service (cashier.common.mesh.CashierService), registered by CashierInit;
// its calls reach the pay server, which is not here.
package com.meituan.android.cashier.common.mesh;

public class CashierService {
}
