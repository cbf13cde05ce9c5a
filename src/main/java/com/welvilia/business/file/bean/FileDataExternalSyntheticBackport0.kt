package com.welvilia.business.file.bean
